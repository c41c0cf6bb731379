/*
 * Keeps one process-wide holder for three Field handles found by reflection: one declared on
 * ViewPager and two declared on a class loaded by name. The nested Holder class makes the JVM
 * create the instance once, on the first getInstance call. Callers must call initFields and check
 * isInitialized before using the getters, which can return null until all three lookups have
 * succeeded.
 */
package to.jp.df.download;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerReflector {
    private static class Holder {
        private static ViewPagerReflector instance = new ViewPagerReflector();
    }
    
    public static ViewPagerReflector getInstance() {
        return Holder.instance;
    }
    
    private ViewPagerReflector(){
    }
    
    private Field viewPagerField;
    
    private Field firstField;
    
    private Field secondField;
    
    /**
     * Becomes true only after all three lookups succeed; until then every initFields call repeats
     * the whole lookup.
     */
    private boolean initialized = false;
    
    // 仅在首次成功时通过反射获取字段，失败则保持未初始化
    public void initFields() {
        if (!initialized) {
            // Any failure is swallowed. Handles assigned before the failure stay set while
            // initialized stays false, so a non-null getter result alone does not show that
            // initialization worked.
            try {
                Field viewPagerFields = ViewPager.class.getDeclaredField(StringDecoder.decode(""));
                // setAccessible(true) lets later get and set calls on this handle work whatever
                // the field's access modifier.
                viewPagerFields.setAccessible(true);
                this.viewPagerField = viewPagerFields;
                
                Class fieldOwnerClass = Class.forName(StringDecoder.decode(""));
                Field declaredField = fieldOwnerClass.getDeclaredField(StringDecoder.decode(""));
                declaredField.setAccessible(true);
                this.firstField = declaredField;
                
                // The second handle is looked up on the same class loaded by name as the first.
                declaredField = fieldOwnerClass.getDeclaredField(StringDecoder.decode(""));
                declaredField.setAccessible(true);
                this.secondField = declaredField;
                
                this.initialized = true;
            } catch (Exception ignored) {
            
            }
        }
        
    }
    
    public boolean isInitialized() {
        return initialized;
    }
    
    public Field getViewPagerField() {
        return this.viewPagerField;
    }
    
    public Field getFirstField() {
        return this.firstField;
    }
    
    public Field getSecondField() {
        return this.secondField;
    }
    
}
