/*
 * Plain data holder for a content block; title starts empty.
 */
package com.pellania.hxd.promotion;

import java.util.List;

public class YContent {

    public YContent() {
        title = "";
    }
    public String title;
    public String color;
    public String text;
    public List<String> image;
}
