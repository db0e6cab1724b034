package com.syvetor.yyw.wallpager.anim;

import java.util.Collections;
import java.util.List;

/** An animation layer whose path is one image file: a single frame. */
public class SuffixAnimLayer extends AnimLayer {

    public SuffixAnimLayer(int height, int width) {
        super(height, width);
    }

    @Override
    protected List<String> frameFiles(String path) {
        return Collections.singletonList(path);
    }
}
