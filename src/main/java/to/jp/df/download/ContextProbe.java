package to.jp.df.download;

import android.content.Context;

/**
 * 上下文探测器接口
 */
public interface ContextProbe {
  
  /**
   * 判断是否支持给定的上下文
   * @param context Android上下文对象
   * @return 如果支持返回true，否则返回false
   */
  public boolean isSupported(Context context);
  
  /**
   * 根据上下文获取名称
   * @param context Android上下文对象
   * @return 获取到的名称字符串
   */
  public String getName(Context context);
  
}
