// Stand-in for the Kuaishou ad SDK's TextProgressBar (not in the first commit): called members only.
package com.kwad.sdk.core.page.widget;

public class TextProgressBar extends android.widget.ProgressBar {
    public TextProgressBar(android.content.Context context) {
        super(context);
    }
    public TextProgressBar(android.content.Context context, android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public void setTextColors(int value, int value2) {
    }
    public void setTextDimen(int value) {
    }
    public void updateProgress(String string, int value) {
    }
}
