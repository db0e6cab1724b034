package com.syvetor.yyw.wallpager.anim;

import com.syvetor.basis.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An animation layer whose path is an asset folder of frames, in the order of their names. */
public class DefaultAnimLayer extends AnimLayer {

    public DefaultAnimLayer(int height, int width) {
        super(height, width);
    }

    @Override
    protected List<String> frameFiles(String path) throws Exception {
        String[] names = AppContextHolder.getContext().getAssets().list(path);
        List<String> files = new ArrayList<>();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                files.add(path + "/" + name);
            }
        }
        return files;
    }
}
