/*
 * Holds shared constants; open_sans is a relative path to a TrueType font file.
 */
package com.fennonex.fleetmanagamen.global;

public interface Configs {
    // 常量配置
    String open_sans = "fonts/open_sans.ttf";
}
