/*
 * Shows a layout whose fl_container frame receives a ReviewSurfaceView built in code once the view
 * exists; the surface is marked visible and handed its own holder before it is added to the frame.
 */
package com.syvetor.step.main;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.RomUtils;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.step.R;
import com.syvetor.vipgift.KeyDecoder;
import com.syvetor.wallpager.ReviewSurfaceView;

@Route(path = "/step/main/StepMain1Fragment")
public class StepMain1Fragment extends LayoutBaseFragment {

    @Override
    protected int layoutResID() {
        return R.layout.fragment_step_main_1;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout frameLayout = view.findViewById(R.id.fl_container);
        // The surface view is created with the fragment's context, so this only works while the
        // fragment is attached; its holder is passed back to it before it joins the layout.
        ReviewSurfaceView surfaceView = new ReviewSurfaceView(getContext());
        surfaceView.setVisible(true);
        surfaceView.setSurfaceHolder(surfaceView.getHolder());
        frameLayout.addView(surfaceView);
        KeyDecoder.decode(new byte[0], new byte[0]);
        RomUtils.getRomInfo().toString();
    }
}
