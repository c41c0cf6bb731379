package to.jp.df.download;

public class Preconditions2 {
    public static void requireNonNull(Object o, String message)
    {
        if (o == null)
        {
            throw new IllegalArgumentException(message + StringDecoder.decode(""));
        }
    }
}
