// Stand-in for the tooltip library's TooltipAnimation: how a Tooltip appears (type 0: at once, else fading in).
package com.fenchtose.tooltip;

public class TooltipAnimation {
    final int type, duration;

    public TooltipAnimation(int type, int duration) {
        this.type = type;
        this.duration = duration;
    }
}
