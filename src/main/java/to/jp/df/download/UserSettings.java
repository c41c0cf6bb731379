package to.jp.df.download;

public interface UserSettings
{
    public boolean getBoolean();

    public void setBoolean(boolean b);

    public long getLong();

    public String getString();

    public void setLong(long l);

    public boolean isEnabled();

    public String getStringB();

    public void setStringB(String s);
    public long getLongB();
    public void setLongB(long l );

    public void setBooleanB(boolean b);

    public void setString(String s);
}
