/*
 * Lets the user hand-edit a segmentation mask over a photo and returns the edited mask to the
 * caller. onCreate decodes the image and a stored mask from the launching intent, or from saved
 * state. The stored mask has PAD pixels of border on every side; onCreate crops it into
 * compositeBitmap and wires the buttons and seek bars to this class. Strokes in imageView.paths
 * are painted into compositeBitmap through maskCanvas. Undo rebuilds the composite from the mask
 * file and the remaining strokes, while redo paints a single stroke on top. Every change to
 * compositeBitmap is followed by refreshPreview, and saving pads the composite out again before
 * SaveMaskTask writes it, with onResult finishing the screen.
 */
package com.bratetia.applysegmentation;

import helpers.DismissListener;
import helpers.LeaveListener;
import ui.LoadingDialog;
import helpers.SaveMaskTask;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bratetia.applysegmentation.custom.BrushView;
import com.bratetia.applysegmentation.custom.MaskImageView;
import com.bratetia.applysegmentation.custom.MyImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

import tasks.MaskInitRunnable;

import support.SeekBarListener;

import callbacks.ResultListener;

import drawing.MaskUpdateListener;
import drawing.OnDrawListener;
import drawing.Stroke;
import drawing.TouchListener;

public class MaskActivity extends AppCompatActivity implements TouchListener, MaskUpdateListener, View.OnClickListener, OnDrawListener, ResultListener {
    /**
     * invertMode chooses between the cutout preview and the image-with-overlay view in
     * refreshPreview; firstResume lets onResume skip the transition animation only on the first
     * resume.
     */
    public boolean invertMode = false, firstResume = true;
    public LinearLayout resetLayout,keepLayout,removeLayout,toggleLayout,tipLayout;
    public RelativeLayout rootLayout;
    public ImageView keepIcon,removeIcon ,toggleIcon;
    public TextView keepText,removeText,statusText;
    public Paint circlePaint, shaderPaint;
    /**
     * maskBitmap is the stored mask with its PAD border; compositeBitmap is the image-sized crop
     * of it that strokes are painted into and that gets saved.
     */
    public Bitmap imageBitmap,maskBitmap,compositeBitmap;
    public int progress = 0;
    public Button saveButton;
    public ImageButton backButton,undoButton,redoButton;
    public Stroke lastStroke;
    public LoadingDialog progressDialog;
    /**
     * Draws into compositeBitmap; every place that replaces compositeBitmap also retargets this
     * canvas, by setBitmap or by creating it anew.
     */
    public Canvas maskCanvas;
    public BrushView brushView;
    public String tempMaskPath, imagePath, maskPath;
    public ImageView brushPreview, brushPreviewOutline;
    public int brushPreviewSize;
    public LinearLayout previewLayout;
    public Matrix savedMatrix;
    public MaskActivity activity;
    public MyImageView imageView;
    public MaskImageView maskImageView;

    static {
        new Handler();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveButton:
                // The dialog stays up until onResult cancels it.
                progressDialog.show();
                tempMaskPath = getFilesDir() + "/temppmask.png";
                // The saved bitmap uses the same padded layout as the stored mask: a 400x300 image
                // gives a 600x500 bitmap with the composite drawn at (100,100), leaving a
                // transparent 100-pixel border.
                Bitmap bitmap = Bitmap.createBitmap(imageBitmap.getWidth() + 2*PAD, imageBitmap.getHeight() + 2*PAD, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(compositeBitmap, PAD, PAD, null);
                Log.wtf("Mask", ""+ progress);
                SaveMaskTask saveMaskTask = new SaveMaskTask(
                );
                saveMaskTask.bitmap = bitmap;
                saveMaskTask.path = tempMaskPath;
                saveMaskTask.context = MaskActivity.this;
                saveMaskTask.execute();
                break;

            case R.id.backButton:
                onBackPressed();
                break;
            case R.id.undoButton:
                // Undo moves the newest stroke onto undoStack and then rebuilds the composite from
                // scratch, because pixels erased by a CLEAR stroke cannot be brought back by
                // painting over them.
                if (imageView.paths.size() != 0){
                    undoStack.push(imageView.paths.remove(imageView.paths.size()-1));
                    // The mask is reloaded from the same file onCreate read; if it cannot be
                    // decoded, a blank padded bitmap is used instead.
                    maskBitmap = BitmapFactory.decodeFile(maskPath);
                    if (maskBitmap == null) {
                        maskBitmap = Bitmap.createBitmap(imageBitmap.getWidth() + 2*PAD, imageBitmap.getHeight() + 2*PAD, Bitmap.Config.ARGB_8888);
                    }
                    compositeBitmap = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    maskCanvas.setBitmap(compositeBitmap);
                    // Drawing at (-PAD,-PAD) cuts off the border, so mask pixel (100,100) lands on
                    // composite pixel (0,0).
                    maskCanvas.drawBitmap(maskBitmap,-PAD,-PAD,null);
                    // Copying imageView.paint keeps its colour and style; only the transfer mode
                    // and the width are set per stroke.
                    Paint tempPaint = new Paint();
                    tempPaint.set(imageView.paint);
                    // Strokes are replayed oldest first, because a later stroke overwrites or
                    // clears whatever an earlier one left in the same pixels.
                    for (Stroke stroke : imageView.paths) {
                        // Keep strokes paint normally over the mask, while remove strokes use
                        // CLEAR, which makes every covered pixel fully transparent.
                        if (stroke.keep) {
                            tempPaint.setXfermode(null);
                        } else {
                            tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        }
                        tempPaint.setStrokeWidth(stroke.width);
                        maskCanvas.drawPath(stroke.path, tempPaint);
                    }
                    refreshPreview();
                }
                else {
                    Toast.makeText(this, R.string.noMoreSteps, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.redoButton:
                // Redo only has to paint the restored stroke on top: it is the newest stroke, and
                // the composite already holds all the older ones.
                if (undoStack.size() != 0) {
                    lastStroke = undoStack.pop();
                    imageView.paths.add(lastStroke);
                    Paint tempPaint = new Paint();
                    tempPaint.set(imageView.paint);
                    if (lastStroke.keep) {
                        tempPaint.setXfermode(null);
                    } else {
                        tempPaint.setXfermode(new PorterDuffXfermode(
                                PorterDuff.Mode.CLEAR));
                    }
                    tempPaint.setStrokeWidth(lastStroke.width);
                    maskCanvas.drawPath(lastStroke.path, tempPaint);
                    refreshPreview();
                } else {
                    Toast.makeText(this, R.string.noMoreSteps, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.resetButton:
                // Both views get the same matrix, so the overlay stays aligned with the image.
                imageView.displayMatrix.set(savedMatrix);
                imageView.setImageMatrix(imageView.displayMatrix);
                maskImageView.setImageMatrix(imageView.displayMatrix);
                break;
            case R.id.keep_0:
                keepIcon.setImageResource(R.drawable.svg_keep_active);
                removeIcon.setImageResource(R.drawable.svg_remove_inactive);
                keepText.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
                removeText.setTextColor(ContextCompat.getColor(activity, R.color.colorGrey));

                // With a null transfer mode the live paint adds to the mask; the remove branch
                // sets CLEAR on it instead, so its strokes erase.
                imageView.paint.setXfermode(null);

                break;
            case R.id.remove:
                keepIcon.setImageResource(R.drawable.svg_keep_inactive);
                removeIcon.setImageResource(R.drawable.svg_remove_active);
                removeText.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
                keepText.setTextColor(ContextCompat.getColor(activity, R.color.colorGrey));
                imageView.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

                break;
            case R.id.toggleMode:
                invertMode = !invertMode;
                refreshPreview();
                break;
            case R.id.premiumButton:
                startActivity(new Intent(activity, SubscriptionActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When emptyMask is set, leaving goes through the dialog; otherwise the screen closes with
        // RESULT_CANCELED and no data.
        if (emptyMask) {
            showNoForegroundDialog();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    // Border around the stored mask, in pixels, on each side
    public final int PAD = 100;

    /**
     * Comes from the "empty_mask" extra or the saved state, and is only read by onBackPressed.
     */
    public boolean emptyMask = false;

    @SuppressLint({"NonConstantResourceId", "UseCompatLoadingForDrawables"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);
        setContentView(R.layout.activity_mask);
        brushPreviewSize = getResources().getDimensionPixelOffset(R.dimen.brushPreviewSize);
        activity = this;
        rootLayout = findViewById(R.id.rootLayout);
        progressDialog = new LoadingDialog(this, 1);
        imageView = findViewById(R.id.imageView);
        imageView.setListener(this);
        imageView.setMagicListener(response -> {

        });
        maskImageView = findViewById(R.id.overlayView);
        // Intent extras are tried first. A missing bundle or an image that won't decode throws
        // into the catch, which tries the saved state under the same keys and finishes the
        // activity if that also gives no image.
        try {
            Bundle bundle = getIntent().getExtras();
            imageBitmap = BitmapFactory.decodeFile(imagePath = bundle.getString("image"));
            maskBitmap = BitmapFactory.decodeFile(maskPath =  bundle.getString("mask"));
            emptyMask = bundle.getBoolean("empty_mask", false);
            progress = bundle.getInt("progress");
            if (imageBitmap == null) {
                throw new Exception("null main bitmap");
            }
        } catch (Exception e) {
            if (savedInstanceState != null) {
                imageBitmap = BitmapFactory.decodeFile(imagePath =  savedInstanceState.getString("image"));
                maskBitmap = BitmapFactory.decodeFile(maskPath = savedInstanceState.getString("mask"));
                emptyMask = savedInstanceState.getBoolean("empty_mask", false);
                progress = savedInstanceState.getInt("progress");
                if (imageBitmap == null) {
                    finish();
                    return;
                }
            } else {
                finish();
                return;
            }
        }
        // When no mask can be read, a transparent bitmap with the padded size is created, so the
        // composite starts fully transparent.
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(imageBitmap.getWidth() + 2*PAD, imageBitmap.getHeight() + 2*PAD, Bitmap.Config.ARGB_8888);
        }
        compositeBitmap = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // This is the same crop as in the undo branch: the mask is drawn at (-PAD,-PAD), so its
        // border falls outside the composite.
        maskCanvas = new Canvas(compositeBitmap);
        maskCanvas.drawBitmap(maskBitmap,-PAD,-PAD,null);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        maskImageView.setScaleType(ImageView.ScaleType.MATRIX);
        maskImageView.setOnDrawListener(this);
        imageView.setMaskImageView(maskImageView);
        imageView.setMaskUpdateListener(this);
        // When refreshPreview draws an alpha-only bitmap with this paint, the shader fills it with
        // imageBitmap's pixels; CLAMP only matters outside the image bounds.
        shaderPaint = new Paint(
                Paint.ANTI_ALIAS_FLAG
                        | Paint.FILTER_BITMAP_FLAG);
        BitmapShader shader = new BitmapShader(imageBitmap, Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
        shaderPaint.setShader(shader);

        new Handler().postDelayed(new MaskInitRunnable(this, 3), 100);

        saveButton = findViewById(R.id.saveButton);
        backButton = findViewById(R.id.backButton);
        keepLayout = findViewById(R.id.keep_0);
        removeLayout = findViewById(R.id.remove);
        undoButton = findViewById(R.id.undoButton);
        redoButton = findViewById(R.id.redoButton);
        resetLayout = findViewById(R.id.resetButton);
        toggleLayout = findViewById(R.id.toggleMode);
        tipLayout = findViewById(R.id.tipButton);
        keepIcon = findViewById(R.id.keepIcon);
        removeIcon = findViewById(R.id.removeIcon);
        toggleIcon = findViewById(R.id.toggleIcon);
        keepText = findViewById(R.id.keepText);
        removeText = findViewById(R.id.TextView08);
        statusText = findViewById(R.id.statusText);

        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        keepLayout.setOnClickListener(this);
        removeLayout.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        toggleLayout.setOnClickListener(this);
        tipLayout.setOnClickListener(this);
        SeekBar eraserSeekBar = findViewById(R.id.eraserSeekBar);
        eraserSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));

        brushView = findViewById(R.id.brush_view);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setDither(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2);
        circlePaint.setColor(Color.GREEN);

        imageView.overlayLayout = findViewById(R.id.OverlayLayout);
        imageView.previewImage = findViewById(R.id.image_preview04);
        imageView.previewImage.setScaleType(ImageView.ScaleType.MATRIX);

        imageView.originalImage = findViewById(R.id.original_image);
        imageView.originalImage.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.originalImage.setImageBitmap(compositeBitmap);
        imageView.resultImage = findViewById(R.id.generateImageView);

        imageView.previewImage.setImageBitmap(imageBitmap);

        // resultImage shows a ring of brushView.radius centred in a brushPreviewSize square; any
        // part of the ring that falls outside the square is clipped.
        int diameter =  brushPreviewSize;

        Bitmap bitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        float cx = diameter/2f;
        float cy = diameter/2f;
        canvas.drawCircle(cx, cy, brushView.radius, circlePaint);

        imageView.resultImage.setImageBitmap(bitmap);


        previewLayout = findViewById(R.id.previewLayout);

        brushPreview = findViewById(R.id.brush_preview);
        brushPreviewOutline = findViewById(R.id.brush_preview_outline);
        updateBrushPreview();

        // initialize seek bar
        SeekBar brushSeekBar = findViewById(R.id.brushSeekBar);
        brushSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));

        // Runs last, so the views get the bitmaps built above.
        refreshPreview();
    }

    // Rebuilds the mask from the stored mask file and the current strokes
    public void redrawMask() {
        // Repeats the undo branch's rebuild. The new composite replaces the old one that the views
        // still show, which is why refreshPreview ends the method.
        maskBitmap = BitmapFactory.decodeFile(maskPath);
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(imageBitmap.getWidth() + 2*PAD, imageBitmap.getHeight() + 2*PAD, Bitmap.Config.ARGB_8888);
        }
        compositeBitmap = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas.setBitmap(compositeBitmap);
        maskCanvas.drawBitmap(maskBitmap,-PAD,-PAD,null);
        Paint tempPaint = new Paint();
        tempPaint.set(imageView.paint);
        for (Stroke stroke : imageView.paths) {
            if (stroke.keep) {
                tempPaint.setXfermode(null);
            } else {
                tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            tempPaint.setStrokeWidth(stroke.width);
            maskCanvas.drawPath(stroke.path, tempPaint);
        }
        refreshPreview();
    }

    /**
     * Both circles are centred at (radius, radius), so they sit in the middle of their brushSize
     * squares only when brushSize is twice brushView.radius. The ring is drawn at radius-1 with a
     * 2-pixel stroke so it stays within the radius, and the disc is 5 pixels smaller.
     */
    public void updateBrushPreview() {
        Bitmap ringBitmap = Bitmap.createBitmap(imageView.brushSize, imageView.brushSize, Bitmap.Config.ARGB_8888);

        // Copying the still-blank bitmap gives a second empty, mutable bitmap of the same size.
        Bitmap discBitmap = ringBitmap.copy(Bitmap.Config.ARGB_8888, true);

        Canvas ringCanvas = new Canvas(ringBitmap);
        Canvas discCanvas = new Canvas(discBitmap);

        float cx = brushView.radius;
        float cy = brushView.radius;
        ringCanvas.drawCircle(cx, cy, brushView.radius-1, circlePaint);

        Paint discPaint = new Paint(circlePaint);
        discPaint.setStyle(Paint.Style.FILL);
        discCanvas.drawCircle(cx, cy, brushView.radius-5, discPaint);

        brushPreview.setImageBitmap(ringBitmap);
        brushPreviewOutline.setImageBitmap(discBitmap);
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps cannot dismiss it; the user
     * has to pick Stay or Leave.
     */
    public void showNoForegroundDialog() {
        SpannableString msgTitle = new SpannableString("No Foreground Area Found");
        msgTitle.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, msgTitle.length(), 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setCancelable(false)
                .setTitle(msgTitle)
                .setMessage("Draw foreground area using brush.")
                .setPositiveButton("Stay", new DismissListener(2))
                .setNeutralButton("Leave", new LeaveListener(this, 4));
        builder.create().show();
    }

    @Override
    public void onResult(String result) {
        // The loading dialog is cancelled before the switch, so it is closed whatever the result
        // string is.
        progressDialog.cancel();
        switch (result) {
            // The caller gets a file URI for tempMaskPath, the padded bitmap passed to the save
            // task.
            case "success":
                Intent intent = new Intent();
                File file = new File(tempMaskPath);
                intent.setData(Uri.fromFile(file));
                setResult(RESULT_OK, intent);
                finish();
                break;
            // A save that reports no selection shows the same dialog as pressing back with an
            // empty mask.
            case "no selection":
                showNoForegroundDialog();
                break;
            default:
                Toast.makeText(getApplicationContext(), R.string.saveError, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Holds the strokes removed by undo, newest on top; redo pops from it and appends the stroke
     * back onto imageView.paths.
     */
    public final Stack<Stroke> undoStack = new Stack<>();

    @Override
    public void onResume() {
        // The first resume keeps the opening animation set in onCreate, and every later resume
        // slides in from the left.
        if (!firstResume) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            firstResume = false;
        }
        super.onResume();
        // For premium users rootLayout is hidden again on every resume.
        if (HomeActivity.isPremium) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStatusChanged(String message) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read by onCreate's fallback. Only the paths and flags are stored,
        // and the bitmaps are decoded again from the files.
        outState.putString("image", imagePath);
        outState.putString("mask", maskPath);
        outState.putBoolean("empty_mask", emptyMask);
        outState.putInt("progress", progress);
    }

    public void refreshPreview() {
        // Cutout mode hides the full-image layer and shows only the kept part of the image.
        if (invertMode) {
            toggleIcon.setImageResource(R.drawable.ic_eye_off);
            statusText.setText(R.string.removeSelected);
            imageView.previewImage.setVisibility(View.INVISIBLE);
            Bitmap preview = Bitmap.createBitmap(compositeBitmap.getWidth(), compositeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            imageView.setImageBitmap(preview);
            // The ALPHA_8 copy keeps only the mask's alpha. Android draws an alpha-only bitmap
            // with the paint's shader, so the preview shows image pixels where the mask is opaque,
            // partly transparent ones where it is semi-transparent, and nothing elsewhere.
            new Canvas(preview).drawBitmap(compositeBitmap.copy(Bitmap.Config.ALPHA_8, true), 0, 0, shaderPaint);
            maskImageView.setImageBitmap(preview);
            imageView.originalImage.setImageBitmap(preview);
        } else {
            // Normal mode shows the full image, with the composite as an overlay on top of it.
            toggleIcon.setImageResource(R.drawable.ic_eye_on);
            statusText.setText(R.string.keepSelected);
            imageView.previewImage.setImageBitmap(imageBitmap);
            imageView.previewImage.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(imageBitmap);
            maskImageView.setImageBitmap(compositeBitmap);
            imageView.originalImage.setImageBitmap(compositeBitmap);
        }
    }

}
