package support;

import android.view.View;
import android.widget.SeekBar;

import com.bratetia.applysegmentation.MaskActivity;

/**
 * The mask editor's size bars: mode 1 sets the brush size, mode 0 (eraser) sets it and picks the
 * remove brush. The brush preview shows while the bar is dragged.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MaskActivity activity;
    public final int mode;

    public SeekBarListener(MaskActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mode == 0) activity.onClick(activity.removeLayout);
        activity.imageView.brushSize = Math.max(2, progress);
        activity.brushView.radius = activity.imageView.brushSize / 2f;
        activity.brushView.invalidate();
        activity.updateBrushPreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.previewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.previewLayout.setVisibility(View.GONE);
    }
}
