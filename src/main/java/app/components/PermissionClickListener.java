package app.components;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.daltedex.business.R;
import com.daltedex.business.bbase;

import to.jp.df.download.JoinPoint;
import to.jp.df.download.JoinPointFactory;
import to.jp.df.download.ClickAspect;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.ViewActionTask2;

public class PermissionClickListener implements android.view.View.OnClickListener {
  private static JoinPoint.JoinPointSignature clickJoinPoint = null;

  static {
    PermissionClickListener.initJoinPoints();
  }

  private static void initJoinPoints() {
    JoinPointFactory jpf = new JoinPointFactory("OuterPermissionActivity.java", PermissionClickListener.class);
    JoinPoint.JoinPointSignature init = jpf.createJoinPointSignature("method-execution", jpf.createMethodSignature("1", "onClick", "", "android.view.View", "v", "", "void"), 75);
    clickJoinPoint = init;
  }

  final PermissionActivity outer;

  PermissionClickListener(PermissionActivity outer) {
    this.outer = outer;
  }

  @Override
  public void onClick(View view) {
    JoinPoint jp = JoinPointFactory.createJoinPoint(clickJoinPoint, this, this, view);
    ClickAspect.getInstance().onClick(new ViewActionTask2(new Object[] {this, view, jp}).linkClosureAndJoinPoint(69648));
  }

  public static final void handleClick(PermissionClickListener _this, View view, JoinPoint jp) {
    if (view.getId() == R.id.btn_setup) {
      bbase.getInstance().reportClick(StringDecoder.decode(""));
      try {
        Intent intent = _this.outer.targetIntent;
        if (isLaunchable(_this.outer, intent)) {
          _this.outer.startActivity(intent);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      _this.outer.finish();
    } else if (view.getId() == R.id.close) {
      bbase.getInstance().reportClick(StringDecoder.decode(""));
      _this.outer.finish();
    }
  }

  private static boolean isLaunchable(PermissionActivity activity, Intent intent) {
    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    ActivityInfo info = intent.resolveActivityInfo(activity.getPackageManager(), 0);
    return info == null || info.exported || !activity.getPackageName().equals(info.packageName);
  }
}
