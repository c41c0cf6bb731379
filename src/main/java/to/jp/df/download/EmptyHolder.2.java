package to.jp.df.download;

class EmptyHolder {
}
