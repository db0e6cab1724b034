/*
 * Plays a step-by-step detection animation down a RecyclerView list. When a visible item is bound
 * it gets a rotate-animation task, and the first row's task starts right away. When each task ends
 * it runs the next item's stored task, until the last item calls the listener. Items hold a
 * status, 1 while running and 2 when done, which callers can read through getmDetectList.
 * destroy() sets a flag checked when an animation ends, so the chain stops and the listener stays
 * silent after teardown.
 */
package com.syvetor.wifi.review;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvetor.step.R;
import com.syvetor.vipgift.KeyDecoder;

import java.util.List;

/**
 * @see #setData(List)
 * @see #destroy()
 * */
public class DetectListAdapter extends RecyclerView.Adapter<DetectListAdapter.MyHolder> {

    /**
     * When true, getItemViewType gives position 4 the layout with a divider.
     */
    private boolean mIsSignalPlusDetect;
    private Context mContext;

    /**
     * Assigned only by setData and null until then; getItemCount treats null as an empty list.
     */
    private List<DetectItem> mDetectList;

    public interface DetectListener {
        void onDetectFinished();
    }

    private DetectListener mOnDetectListener;

    /**
     * Checked only in onAnimationEnd and never reset once set.
     */
    private boolean needDestroy;

    /**
     * The task captures the bound image view and the position at bind time. When run, it spins the
     * icon, marks the item done, and passes control to the next position.
     */
    private Runnable getProcessAnimTask(ImageView ivDetectStatus, int position) {
        return () -> {
            DetectItem detectItem = mDetectList.get(position);
            float currentAngle = 360F;
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(ivDetectStatus, KeyDecoder.decode(new byte[]{},
                    new byte[]{}), 0F, currentAngle);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setDuration(500);
            // Two repeats after the first pass give three turns: 3 × 500 ms = 1500 ms per item.
            rotateAnimator.setRepeatCount(2);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    detectItem.setStatus(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ivDetectStatus.setImageResource(R.drawable.hh_step_wifi_icon_detect_item_done);
                    detectItem.setStatus(2);

                    // The last position (size - 1) ends the chain; for example, with 6 items
                    // position 5 calls the listener while positions 0–4 start their successor.
                    // After destroy() neither happens.
                    if (mDetectList.size() - 1 == position || needDestroy) {
                        if (needDestroy) {
                            return;
                        }
                        // The listener comes from the constructor without a null check, so it must
                        // be non-null.
                        mOnDetectListener.onDetectFinished();
                    } else {
                        // Runs the next item's task directly instead of waiting for a bind, so
                        // that item must already have been bound and have its task stored.
                        mDetectList.get(position + 1).getProcessTask().run();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            rotateAnimator.start();
        };
    }

    /**
     * @param mIsSignalPlusDetect 面板是不是信号增强页面
     * */
    public DetectListAdapter(Context context, boolean mIsSignalPlusDetect, DetectListener mOnDetectListener) {
        mContext = context;
        this.mIsSignalPlusDetect = mIsSignalPlusDetect;
        this.mOnDetectListener = mOnDetectListener;
    }

    /**
     * 即使停止了运行动画，仍有可能执行 animationEnd，所以加个标记
     * */
    public void destroy() {
        needDestroy = true;
    }

    @Override
    public int getItemCount() {
        return mDetectList != null ? mDetectList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 only at position 4 in signal-boost mode; for example, with 6 items only the fifth
        // row uses the divider layout.
        return mIsSignalPlusDetect && position == 4 ? 1 : 0;
    }

    public List<DetectItem> getmDetectList() {
        return mDetectList;
    }

    public void setData(List<DetectItem> detectList) {
        // Null or empty lists are ignored, so any earlier data stays in place.
        if (detectList == null || detectList.size() <= 0) return;
        mDetectList = detectList;
        // A full rebind binds position 0 again, which starts its animation again.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        DetectItem detectItem = mDetectList.get(position);
        holder.tvDetectContent.setText(detectItem.getContent());
        holder.ivDetectStatus.setImageResource(R.drawable.hh_step_wifi_icon_detect_item_processing);

        if (detectItem.visible) { // 真实要展示这个
            holder.ivDetectStatus.setVisibility(View.VISIBLE);
            // Stored even for later rows so the previous item's end can start it; binding again
            // replaces it with a task aimed at the new holder's view.
            detectItem.setProcessTask(getProcessAnimTask(holder.ivDetectStatus, position));
            if (position == 0) {
                // Only the first row starts itself; every rebind of position 0 starts a new chain.
                detectItem.getProcessTask().run();
            }
        } else {
            holder.ivDetectStatus.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.hh_step_wifi_item_detect, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.hh_step_wifi_item_detect_with_divider, parent, false);
        }
        return new MyHolder(view);
    }


    protected static class MyHolder extends RecyclerView.ViewHolder {
        TextView tvDetectContent;
        ImageView ivDetectStatus;
        TextView tvNetOptTitle;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvDetectContent = itemView.findViewById(R.id.tv_detect_content);
            ivDetectStatus = itemView.findViewById(R.id.iv_detect_status);
            tvNetOptTitle = itemView.findViewById(R.id.tv_net_opt_title);

            // findViewById returns null when the inflated layout has no such view, so the title is
            // set only when it exists.
            if (tvNetOptTitle != null) {
                tvNetOptTitle.setText(KeyDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }
}
