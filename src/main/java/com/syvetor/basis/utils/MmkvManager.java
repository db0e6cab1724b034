package com.syvetor.basis.utils;

import com.tencent.mmkv.MMKV;

/** Hands out the MMKV stores of the app by id. */
public class MmkvManager {
    private static final MmkvManager INSTANCE = new MmkvManager();

    public static MmkvManager getInstance() {
        return INSTANCE;
    }

    public MMKV mmkvWithId(String id) {
        return MMKV.mmkvWithID(id);
    }
}
