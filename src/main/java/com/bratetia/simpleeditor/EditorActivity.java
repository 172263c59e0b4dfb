/*
 * Runs the photo editing screen: it loads the image named by the launching intent or the saved
 * state into a GPUImage view, builds the adjustment, tone-lookup and overlay filters, and starts a
 * LoadFiltersTask. setupEditor then wires the tool panels from the loaded key lists. In normal
 * mode it turns the photo into sticker 0 over a white base bitmap, while bypass mode edits the
 * photo directly. Clicks open and close panels: the back button reverts a panel's edits, the
 * save/apply button commits them, and isIdle decides which branch runs. Slider, touch and
 * activity-result callbacks push values into the shared filters, sticker states and draw paths,
 * and rendering is handed to posted runnables.
 */
package com.bratetia.simpleeditor;

import ui.BorderListAdapter;
import ui.BrushAdapter;
import ui.BrushSizeAdapter;
import ui.ConfirmDialog;
import ui.ContentListener;
import ui.ContentListenerImpl;
import ui.CurveAdapter;
import ui.DialogShowListener;
import ui.DrawView;
import ui.EffectAdapter;
import ui.FrameAdapter;
import ui.GroupAdapter;
import ui.ImageSticker;
import ui.LayoutReadyListener;
import ui.LoadFiltersTask;
import ui.LoadingDialog;
import ui.NoListener;
import ui.OverlayAdapter;
import ui.OverlayListAdapter;
import ui.PathData;
import ui.RatioAdapter;
import ui.ReloadRunnable;
import ui.ResetRunnable;
import ui.SecondaryAdapter;
import ui.ShapeAdapter;
import ui.SideAdapter;
import ui.SourceAdapter;
import ui.StickerOperationListener;
import ui.StyleAdapter;
import ui.TextAdapter;
import ui.TextOperationListener;
import ui.ThumbAdapter;
import ui.ToolAdapter;
import ui.ToolClickListener;
import ui.TopAdapter;
import ui.UiRunnable;
import ui.YesListener;

import popup.InputPopup;
import popup.PopupHost;
import popup.PopupLayoutListener;

import stickers.StickerState;
import stickers.StickerView;

import util.StoragePaths;

import operations.StickerOperation;

import task.StickerRefreshTask;

import callback.EditorListener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GrainFilter;
import jp.co.cyberagent.android.gpuimage.filter.OverlayFilter;

/**
 * Acts as its own click, seek-bar, touch, content and popup-host listener, so every callback is
 * dispatched by view id inside a single method per interface.
 */
public class EditorActivity extends AppCompatActivity
    implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        View.OnTouchListener,
        ContentListener,
        PopupHost {
  /**
   * Static list of per-sticker state, indexed by sticker number; each add path appends one entry
   * and then looks it up by that number, so entry i must belong to sticker i.
   */
  public static ArrayList stickerStates;
  /**
   * Last sticker number handed out; -1 means none yet, and callers pre-increment it, so the first
   * new sticker gets 0 (or 1 once setupEditor has made the photo sticker 0).
   */
  public static int stickerCount = -1;
  public Paint shaderPaint;
  public GPUImageView gpuImageView;
  public LoadingDialog progressDialog;
  public OverlayAdapter overlayAdapter;
  public SharedPreferences prefs;
  public EffectAdapter effectAdapter;
  public LinearLayout adjustPanel;
  public RecyclerView toolRecycler;
  public EditorActivity appContext;
  public Bitmap originalOverlayBitmap;
  public LinearLayout mainToolbar;
  public ToolAdapter toolAdapter;
  public ArrayList filterKeys;
  public LinearLayout extraPanel;
  public Button confirmButton;
  public BrushAdapter brushAdapter;
  public ArrayList styleKeys;
  public SeekBar intensitySeekBar;
  public ArrayList overlayKeys;
  public RecyclerView extraItemRecycler;
  public RecyclerView sliderRecycler;
  /**
   * Live values of the six global adjustment sliders, indexed 0 brightness, 1 contrast, 2
   * saturation, 3 grain, 4 vignette, 5 white balance; the intensity bar writes here while the
   * panel is open.
   */
  public int[] savedAdjustValues;
  public ArrayList textureKeys;
  public LinearLayoutManager extraGroupLayoutManager;
  public LinearLayoutManager sliderLayoutManager;
  /**
   * Last committed copy of the six adjustment values; save/apply copies the live values into it
   * and back/applyAdjustments copy it over the live values to undo slider edits.
   */
  public int[] adjustBackup;
  public ArrayList borderKeys;
  public LinearLayoutManager extraItemLayoutManager;
  public SideAdapter sideAdapter;
  /**
   * Which of the six adjustments (same indexing as savedAdjustValues) the intensity bar currently
   * drives in onProgressChanged.
   */
  public int adjustIndex;
  public ArrayList extraKeys;
  public RatioAdapter ratioAdapter;
  public int selectedFilterIndex;
  public ShapeAdapter shapeAdapter;
  public int selectedShapeIndex;
  /**
   * Base image for the draw tool; strokes without a pattern are painted with a shader of this
   * bitmap. In normal mode setupEditor replaces it with a white bitmap of the photo's size.
   */
  public Bitmap originalBitmap;
  public RelativeLayout adContainer;
  public Paint bitmapPaint;
  /**
   * Mutable copy of originalBitmap that touch strokes and redrawn paths are painted into and then
   * shown in gpuImageView.
   */
  public Bitmap workingBitmap;
  /**
   * Maps a category key, taken from one of the key lists, to the item list shown for that category
   * in the matching item recycler.
   */
  public HashMap keyedLists;
  public AdView mAdView;
  public SourceAdapter sourceAdapter;
  /**
   * Collects the eight global filters in the order brightness, contrast, vignette, tone, overlay,
   * saturation, white balance, grain, which is not the index order applyAdjustments uses, so
   * positions in the two are not interchangeable.
   */
  public ArrayList effectList;
  public HashMap extraLists;
  public FrameLayout adFrame;
  public TextAdapter textAdapter;
  public GPUImageBrightnessFilter brightnessFilter;
  public int textureItemWidth;
  public FrameAdapter frameAdapter;
  public GPUImageContrastFilter contrastFilter;
  public LinearLayout texturePanel;
  public OverlayListAdapter overlayListAdapter;
  public GPUImageSaturationFilter saturationFilter;
  public RecyclerView textureGroupRecycler;
  public ImageView previewImage;
  public GrainFilter grainFilter;
  public RecyclerView textureItemRecycler;
  public TextView captionText;
  public GPUImageVignetteFilter vignetteFilter;
  public LinearLayoutManager textureGroupLayoutManager;
  public ImageView previousIcon;
  public GPUImageWhiteBalanceFilter whiteBalanceFilter;
  public LinearLayoutManager textureItemLayoutManager;
  public ImageView activeIcon;
  public GPUImageLookupFilter toneFilter;
  public GroupAdapter groupAdapter;
  public DisplayMetrics displayMetrics;
  public Bitmap toneBitmap;
  public SecondaryAdapter secondaryAdapter;
  public int screenHeight;
  public OverlayFilter overlayFilter;
  public int borderItemWidth;
  public View topView;
  public Bitmap overlayBitmap;
  public Paint strokePaint;
  public LinearLayout textPanel;
  public ImageButton backButton;
  public Path strokePath;
  public ImageView textIcon;
  public Button toggleButton;
  public ImageView effectIcon;
  public LinearLayout inputPanel;
  public LinearLayout drawPanel;
  public ImageView styleIcon;
  public EditText captionInput;
  public LinearLayout borderPanel;
  public ImageView colorIcon;
  public InputMethodManager inputMethod;
  public RecyclerView borderGroupRecycler;
  public ImageView fontIcon;
  public RecyclerView borderItemRecycler;
  public ImageView backgroundIcon;
  public LinearLayout stylePanel;
  public LinearLayoutManager borderGroupLayoutManager;
  public ImageView clearButton;
  public RecyclerView styleGroupRecycler;
  public LinearLayoutManager borderItemLayoutManager;
  public RecyclerView styleItemRecycler;
  public StyleAdapter styleAdapter;
  public LinearLayoutManager styleGroupLayoutManager;
  public BorderListAdapter borderListAdapter;
  public LinearLayoutManager styleItemLayoutManager;
  public DrawView drawView;
  public RelativeLayout mainPanel;
  public BrushSizeAdapter brushSizeAdapter;
  public InputPopup inputPopup;
  public CurveAdapter curveAdapter;
  public ImageButton patternButton;
  public RecyclerView fontRecycler;
  public StickerView focusedSticker;
  public ImageButton eraseButton;
  public RecyclerView backgroundRecycler;
  public ArrayList stickerLayers;
  public ImageButton undoButton;
  public RecyclerView effectRecycler;
  public ImageButton redoButton;
  public RecyclerView colorRecycler;
  public ImageSticker currentSticker;
  public ImageButton fitButton;
  public String[] toolNames;
  public PathData selectedStroke;
  public SeekBar strengthSeekBar;
  /**
   * Image shown again in gpuImageView when a draw gesture ends; setupEditor points it at the
   * decoded photo before any white base replaces originalBitmap.
   */
  public Bitmap previewBitmap;
  public Matrix savedMatrix;
  public LinearLayout seekBarBubble;
  public Bitmap scratchBitmap;
  public View brushCursor;
  public TextView progressLabel;
  public String saveDir;
  public Bitmap thumbBitmap;
  public Bitmap patternBitmap;
  public ImageSticker activeSticker;
  public Uri imageUri;
  public LinearLayout blendPanel;
  public RecyclerView filterItemRecycler;
  public RecyclerView filterGroupRecycler;
  public LinearLayout overlayPanel;
  public Uri cameraUri;
  public int[] adjustOrder;
  public LinearLayoutManager filterItemLayoutManager;
  public RecyclerView overlayGroupRecycler;
  public Bitmap blurBitmap;
  public String bannerAdId;
  public LinearLayoutManager filterGroupLayoutManager;
  public RecyclerView overlayItemRecycler;
  public Bitmap editedBitmap;
  public EditorListener listener;
  public TopAdapter topAdapter;
  public LinearLayoutManager overlayGroupLayoutManager;
  public Canvas drawCanvas;
  public MyRelativeLayout stickerContainer;
  public ThumbAdapter thumbAdapter;
  public LinearLayoutManager overlayItemLayoutManager;
  /**
   * Committed intensity of the tone lookup filter; save/apply stores the filter's intensity here
   * and back restores the filter from it.
   */
  public float opacity = 0.4f;
  public boolean enabledFlag = true;
  /**
   * When true the photo is edited directly instead of becoming sticker 0, and the adjustment order
   * has no leading 7 entry.
   */
  public boolean bypass = false;
  /**
   * Index into touchedSlots of the sticker the intensity bar edits; any value at or past the end
   * of touchedSlots means the global filters are edited instead.
   */
  public int selectedIndex = 0;
  /**
   * While true, the done, back and save/apply buttons only hide the soft keyboard and return
   * without doing anything else.
   */
  public boolean keyboardVisible = false;
  public int heightOfHeader = 0;
  public int stickerLayerChoice = 0;
  public final int dotSpacing = 16;
  public final int dotSize = 46;
  public final ArrayList selectedSlots = new ArrayList<>();
  public boolean isPremium = false;
  public boolean noAds = false;
  /**
   * When set, the next intensity-bar change is consumed without applying anything and the flag
   * clears itself.
   */
  public boolean skipNextProgress = false;
  /**
   * True when no tool panel is open; back then asks to discard and save/apply opens the confirm
   * dialog, otherwise both act on the open panel and set it true again.
   */
  public boolean isIdle = true;
  public int styleItemWidth = 0;
  /**
   * Sticker views in the order they were created, so a sticker number is also its index here.
   */
  public final ArrayList stickerViews = new ArrayList<>();
  /**
   * Sticker numbers whose enabled image stickers are re-rendered or committed when the adjust or
   * blend panel closes.
   */
  public final ArrayList<Integer> activeIndices = new ArrayList<>();
  public int filterItemWidth = 0;
  public ArrayList extraItems = new ArrayList<>();
  /**
   * Sticker numbers the intensity bar can target, chosen through selectedIndex.
   */
  public final ArrayList<Integer> touchedSlots = new ArrayList<>();
  public int textureItemWidthUnused;
  /**
   * Reused buffer for gpuImageView's matrix values; filled on ACTION_DOWN and read for the rest of
   * the gesture.
   */
  public final float[] matrixValues = new float[9];
  public final ImageButton[] sizeButtons = new ImageButton[6];
  /**
   * Strokes removed by undo, popped again by redo; cleared when back restores the paths from
   * undoSnapshot.
   */
  public final Stack undoStack = new Stack<>();
  /**
   * Copy of drawView.paths as of the last draw-panel commit; back restores the paths from it when
   * they differ.
   */
  public final ArrayList undoSnapshot = new ArrayList<>();
  public int overlayItemWidth = 0;
  public final AtomicBoolean pendingFlag = new AtomicBoolean(false);

  /**
   * Creates a StickerView from an image name, preferring a file of that name in the filter
   * directory and falling back to an app resource, then adds it to the container as the focused
   * sticker with fresh state.
   */
  public static void addStickerFromAsset(EditorActivity activity, String assetName) {
    // Pre-increment hands the new sticker the next free number, which must equal its future index
    // in stickerStates.
    int number = ++stickerCount;
    StickerView sticker = new StickerView(activity);
    sticker.containerWidth = activity.stickerContainer.getWidth();
    sticker.containerHeight = activity.stickerContainer.getHeight();
    // A downloaded file of the same name takes precedence over a bundled resource.
    if (new File(StoragePaths.filterDir + assetName).exists()) {
      sticker.setImage(BitmapFactory.decodeFile(StoragePaths.filterDir + assetName));
    } else {
      // The resource lookup uses the name without its extension, e.g. "heart.png" is looked up as
      // "heart"; a name with no dot makes substring throw.
      int resid =
          StoragePaths.getResourceId(
              activity.appContext, assetName.substring(0, assetName.lastIndexOf(".")));
      sticker.setImage(BitmapFactory.decodeResource(activity.getResources(), resid));
    }

    sticker.setStickerNo(number);
    if (activity.stickerContainer == null)
      activity.stickerContainer = activity.findViewById(R.id.editor_sticker_container);
    StickerOperation stickerOperationListener = new StickerOperation(0);
    stickerOperationListener.activity = activity;
    stickerOperationListener.sticker = sticker;
    stickerOperationListener.stickerNo = number;

    // The operation listener carries the activity, the sticker and its number so sticker callbacks
    // can find the matching state entry.
    sticker.setOperationListener(stickerOperationListener);
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    activity.stickerContainer.addView(sticker, params);

    // The sticker goes into both stickerLayers and stickerViews; stickerViews is what the adjust
    // and blend code index by number.
    activity.stickerLayers.add(sticker);
    // Only one sticker may be in edit mode, so both previously tracked stickers are taken out of
    // edit before the new one is focused.
    if (activity.currentSticker != null) activity.currentSticker.setInEdit(false);
    if (activity.focusedSticker != null) activity.focusedSticker.setInEdit(false);
    activity.focusedSticker = sticker;
    sticker.setInEdit(true);

    activity.stickerViews.add(sticker);
    StickerState state = new StickerState();
    sticker.attachState(state);
    state.enabled = true;

    // The new state is appended at index stickerNo and then shares the sticker's matrix object, so
    // later moves of the sticker are seen through the state.
    stickerStates.add(state);

    ((StickerState) stickerStates.get(sticker.getStickerNo())).matrix = sticker.matrix;
  }

  /**
   * Returns a new bitmap rotated by angle degrees with bilinear filtering; the source is left
   * untouched, so callers recycle it themselves once they switch to the result.
   */
  public static Bitmap rotateBitmap(Bitmap source, float angle) {
    Matrix matrix = new Matrix();
    matrix.postRotate(angle);
    return Bitmap.createBitmap(
        source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
  }

  /**
   * Shows bitmap as a sticker: with existing false it creates and registers a new StickerView,
   * with existing true it swaps the image of focusedSticker, which must then be non-null.
   */
  public final void addBitmapSticker(Bitmap bitmap, boolean existing) {
    if (stickerContainer == null) stickerContainer = findViewById(R.id.editor_sticker_container);
    int currentStickerCount;
    StickerView sticker;
    // A new text-style sticker gets the next number and the container size so it can place itself
    // within the container.
    if (!existing) {
      // new sticker needed
      sticker = new StickerView(this);
      currentStickerCount = ++stickerCount;
      sticker.containerWidth = stickerContainer.getWidth();
      sticker.containerHeight = stickerContainer.getHeight();
      sticker.setStickerNo(currentStickerCount);
      sticker.isImage = false;
    } else {
      sticker = focusedSticker;
      currentStickerCount = sticker.getStickerNo();
    }
    // The second argument is true only for a new sticker, telling setBitmap whether the bitmap is
    // being set for the first time.
    sticker.setBitmap(bitmap, !existing);
    // The listener is replaced in both cases, so it always refers to the current sticker and
    // number.
    sticker.setOperationListener(new StickerOperationListener(this, sticker, currentStickerCount));
    // Only new stickers are added to the container, the two sticker lists and stickerStates; an
    // existing one already has all four.
    if (!existing) {
      RelativeLayout.LayoutParams params =
          new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      stickerContainer.addView(sticker, params);
      stickerLayers.add(sticker);
      stickerViews.add(sticker);

      StickerState newState = new StickerState();
      sticker.attachState(newState);

      newState.enabled = true;
      // As in addStickerFromAsset, the state is appended at the sticker's number and shares its
      // matrix.
      stickerStates.add(newState);

      ((StickerState) stickerStates.get(sticker.getStickerNo())).matrix = sticker.matrix;
    }

    // Focus moves to this sticker after the registration above, leaving it the only one in edit
    // mode.
    if (currentSticker != null) currentSticker.setInEdit(false);
    if (focusedSticker != null) focusedSticker.setInEdit(false);
    focusedSticker = sticker;
    sticker.setInEdit(true);
  }

  /**
   * Resets the global filters to the committed values: each of the six entries of adjustBackup is
   * copied into savedAdjustValues and mapped to its filter parameter, then a UI runnable is posted
   * to redraw.
   */
  public final void applyAdjustments() {
    for (int i = 0; i < adjustBackup.length; i++) {
      savedAdjustValues[i] = adjustBackup[i];
      int progress = adjustBackup[i];
      switch (i) {
        case 0:
          // Brightness is centred on 60: progress 60 gives 0, 0 gives -0.5 and 120 gives 0.5.
          brightnessFilter.setBrightness(((float) (progress - 60)) / 120.0f);
          break;
        case 1:
          float value;
          // Contrast uses two slopes meeting at 1.0: progress 30 gives 0.5, 60 gives (60-40)/20 =
          // 1.0 and 80 gives 2.0.
          if (progress < 60) {
            value = ((float) progress) / 60.0f;
          } else {
            value = ((float) (progress - 40)) / 20.0f;
          }
          contrastFilter.setContrast(value);
          break;
        case 2:
          // Saturation is (progress - 60) / 15, so 60 gives 0 and 75 gives 1.0.
          saturationFilter.setSaturation(((float) (progress - 60)) / 15.0f);
          break;
        case 3:
          // Grain scales linearly, 60 giving 1.0.
          grainFilter.setGrain(((float) progress) / 60.0f);
          break;
        case 4:
          // A larger progress pulls the vignette start inward: 0 gives 0.75 and 40 gives 0.5.
          vignetteFilter.setVignetteStart(0.75f - (((float) progress) / 160.0f));
          break;
        case 5:
          // Temperature moves 100 per step around 5000: progress 60 gives 5000 and 70 gives 6000.
          whiteBalanceFilter.setTemperature((((float) (progress - 60)) * 100.0f) + 5000.0f);
          break;
      }
    }
    // Rendering is posted to the main-thread queue so it runs after the current callback returns.
    new Handler().post(new UiRunnable(this, 1));
  }

  /**
   * Handles the image picker, camera, category pickers and purchase screens by request code; a
   * premium extra in any returned data is applied before the request-specific handling.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The picker result is used whenever data comes back, without checking resultCode, and only
    // the first selected path is loaded.
    if (requestCode == 21793 && data != null) {
      // Get the result list of select image paths
      ArrayList<String> pathList =
          (ArrayList<String>) data.getSerializableExtra("intent_img_list_select");
      Log.wtf("result", pathList.size() + " " + pathList.get(0));

      Uri imageUri = Uri.fromFile(new File(pathList.get(0)));
      try {
        // EXIF orientation is read from the file so the decoded bitmap can be turned upright
        // before display.
        ExifInterface ei = new ExifInterface(imageUri.getPath());
        int orientation =
            ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        Bitmap bitmap = StoragePaths.loadBitmap(imageUri, 600, appContext);
        Bitmap rotatedBitmap = null;
        // Only 90, 180 and 270 degree tags rotate the image; other orientation values, including
        // flips, leave it as decoded.
        switch (orientation) {
          case ExifInterface.ORIENTATION_ROTATE_90:
            rotatedBitmap = rotateBitmap(bitmap, 90);
            bitmap.recycle();
            bitmap = rotatedBitmap;
            break;

          case ExifInterface.ORIENTATION_ROTATE_180:
            rotatedBitmap = rotateBitmap(bitmap, 180);
            bitmap.recycle();
            bitmap = rotatedBitmap;
            break;

          case ExifInterface.ORIENTATION_ROTATE_270:
            rotatedBitmap = rotateBitmap(bitmap, 270);
            bitmap.recycle();
            bitmap = rotatedBitmap;
            break;
        }

        // The view ratio is width over height of the upright bitmap, e.g. 800x600 gives 1.333.
        gpuImageView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
        gpuImageView.setImage(bitmap);
      } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(appContext, "Couldn't load!", Toast.LENGTH_SHORT).show();
      }
    }

    // Any returned intent may carry a premium flag; a true value hides the ad container.
    if (data != null) {
      if (data.hasExtra("premium")) {
        isPremium = data.getBooleanExtra("premium", isPremium);
        Log.wtf("result", isPremium + "");
        if (isPremium) {
          adContainer.setVisibility(View.GONE);
        }
      }
    }
    // Codes 1 to 5 share one pattern: the returned key is looked up in a key list, the group
    // adapter's selection moves to it with both old and new rows refreshed, the group list is
    // scrolled to centre it and the item list switches to that key's items.
    if (requestCode == 1) {
      if (resultCode == Activity.RESULT_OK) {
        String result = data.getStringExtra("key");

        int newIndex = filterKeys.indexOf(result);
        {
          // The old position is saved before overwriting so both the previously selected row and
          // the new one are redrawn.
          int index = topAdapter.selectedPosition;
          topAdapter.selectedPosition = newIndex;
          topAdapter.notifyItemChanged(index);
        }
        topAdapter.notifyItemChanged(newIndex);
        // The offset centres the item: recycler width 1080 and item width 200 place the chosen
        // group 440 px from the left edge.
        filterGroupLayoutManager.scrollToPositionWithOffset(
            newIndex, (filterGroupRecycler.getWidth() - filterItemWidth) / 2);
        // Code 1 drives the filter recyclers and swaps in a new ThumbAdapter for the chosen group.
        this.thumbAdapter = new ThumbAdapter(this, (List) keyedLists.get(result), appContext);
        filterItemRecycler.setAdapter(thumbAdapter);
      }
    } else if (requestCode == 2) {
      if (resultCode == Activity.RESULT_OK) {
        String result = data.getStringExtra("key");
        int newIndex = styleKeys.indexOf(result);

        {
          int index = brushSizeAdapter.selectedPosition;
          brushSizeAdapter.selectedPosition = newIndex;
          brushSizeAdapter.notifyItemChanged(index);
        }
        brushSizeAdapter.notifyItemChanged(newIndex);

        styleGroupLayoutManager.scrollToPositionWithOffset(
            newIndex, (styleGroupRecycler.getWidth() - styleItemWidth) / 2);
        // Code 2 moves the selection in brushSizeAdapter and rebuilds the style item list with a
        // new CurveAdapter.
        this.curveAdapter = new CurveAdapter(this, (List) keyedLists.get(result), appContext);
        styleItemRecycler.setAdapter(curveAdapter);
      }
    } else if (requestCode == 3) {
      if (resultCode == Activity.RESULT_OK) {
        String result = data.getStringExtra("key");
        int newIndex = overlayKeys.indexOf(result);

        {
          int index = overlayAdapter.selectedPosition;
          overlayAdapter.selectedPosition = newIndex;
          overlayAdapter.notifyItemChanged(index);
        }
        overlayAdapter.notifyItemChanged(newIndex);

        overlayGroupLayoutManager.scrollToPositionWithOffset(
            newIndex, (overlayGroupRecycler.getWidth() - overlayItemWidth) / 2);
        // Code 3 moves the selection in overlayAdapter and rebuilds the overlay item list with a
        // new EffectAdapter.
        this.effectAdapter = new EffectAdapter(this, (List) keyedLists.get(result), appContext);
        overlayItemRecycler.setAdapter(effectAdapter);
      }
    } else if (requestCode == 4) {
      if (resultCode == Activity.RESULT_OK) {
        String result = data.getStringExtra("key");
        int newIndex = borderKeys.indexOf(result);

        {
          int index = styleAdapter.selectedPosition;
          styleAdapter.selectedPosition = newIndex;
          styleAdapter.notifyItemChanged(index);
        }
        styleAdapter.notifyItemChanged(newIndex);

        borderGroupLayoutManager.scrollToPositionWithOffset(
            newIndex, (borderGroupRecycler.getWidth() - borderItemWidth) / 2);
        // Codes 4 and 5 keep their item adapter and replace its list in place, clearing the
        // selection to -1 before a full refresh.
        borderListAdapter.items = (List) keyedLists.get(result);
        borderListAdapter.selectedPosition = -1;
        Log.wtf("setData", "called");
        borderListAdapter.notifyDataSetChanged();
      }
    } else if (requestCode == 5) {
      if (resultCode == Activity.RESULT_OK) {
        String result = data.getStringExtra("key");
        int newIndex = textureKeys.indexOf(result);

        {
          int index = groupAdapter.selectedPosition;
          groupAdapter.selectedPosition = newIndex;
          groupAdapter.notifyItemChanged(index);
        }
        groupAdapter.notifyItemChanged(newIndex);

        textureGroupLayoutManager.scrollToPositionWithOffset(
            newIndex, (textureGroupRecycler.getWidth() - textureItemWidth) / 2);
        // Code 5 does the same for the texture lists through secondaryAdapter.
        secondaryAdapter.items = (List) keyedLists.get(result);
        secondaryAdapter.selectedPosition = -1;
        Log.wtf("setData", "called");
        secondaryAdapter.notifyDataSetChanged();
      }
    } else if (requestCode == 6) {
      // A successful code 6 unlocks premium: ads are hidden, the overlay list is redrawn with
      // selectedFilterIndex selected again, and a reload runnable is posted after 1 ms.
      if (resultCode == Activity.RESULT_OK) {
        isPremium = true;
        adContainer.setVisibility(View.GONE);
        overlayListAdapter.notifyDataSetChanged();
        overlayListAdapter.select(selectedFilterIndex);
        new Handler().postDelayed(new ReloadRunnable(this), 1);
      }

    } else if (requestCode == 33) {
      if (resultCode == Activity.RESULT_OK) {
        // Code 33 unlocks premium the same way but re-selects selectedShapeIndex in shapeAdapter
        // and posts a reset runnable.
        isPremium = true;
        adContainer.setVisibility(View.GONE);
        shapeAdapter.notifyDataSetChanged();
        {
          int index = shapeAdapter.selectedPosition;
          shapeAdapter.selectedPosition = selectedShapeIndex;
          shapeAdapter.notifyItemChanged(index);
          shapeAdapter.notifyItemChanged(shapeAdapter.selectedPosition);
        }
        new Handler()
            .postDelayed(
                new ResetRunnable(this), 1);
      }
    } else if (requestCode == 143) {
      // Code 143 reads the photo the camera wrote to cameraUri, rotates it as for the picker and
      // also keeps it as editedBitmap.
      if (resultCode == Activity.RESULT_OK) {
        try {
          Uri imageUri = cameraUri;
          ExifInterface ei = new ExifInterface(imageUri.getPath());
          int orientation =
              ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
          Bitmap bitmap = StoragePaths.loadBitmap(imageUri, 600, appContext);
          Bitmap rotatedBitmap = null;
          switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
              rotatedBitmap = rotateBitmap(bitmap, 90);
              bitmap.recycle();
              bitmap = rotatedBitmap;
              break;

            case ExifInterface.ORIENTATION_ROTATE_180:
              rotatedBitmap = rotateBitmap(bitmap, 180);
              bitmap.recycle();
              bitmap = rotatedBitmap;
              break;

            case ExifInterface.ORIENTATION_ROTATE_270:
              rotatedBitmap = rotateBitmap(bitmap, 270);
              bitmap.recycle();
              bitmap = rotatedBitmap;
              break;
          }

          gpuImageView.setRatio((float) bitmap.getWidth() / bitmap.getHeight());
          gpuImageView.setImage(bitmap);
          editedBitmap = bitmap;
          // The temporary capture file is removed once the bitmap is in memory.
          new File(cameraUri.getPath()).delete();
        } catch (Exception e) {
          e.printStackTrace();
          Toast.makeText(appContext, "Couldn't load!", Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  /**
   * With no panel open it asks for confirmation before leaving; with a panel open it clicks the
   * back button so the panel's edits are reverted instead.
   */
  @Override
  public final void onBackPressed() {
    if (isIdle) {
      AlertDialog discardAlert =
          new AlertDialog.Builder(appContext)
              .setTitle("Are you sure?")
              .setMessage("Press yes to discard current state and go back.")
              .setPositiveButton(
                  "Yes",
                  new YesListener(
                      this, 0))
              .setNegativeButton("No", new NoListener(0))
              .create();
      discardAlert.setOnShowListener(new DialogShowListener(discardAlert));
      discardAlert.show();
    } else {
      backButton.performClick();
    }
  }

  /**
   * Dispatches every registered button by view id: text-panel tabs and actions first as
   * independent checks, then one chain for back, save/apply and the draw and premium buttons.
   */
  @Override
  public void onClick(View v) {
    int viewId = v.getId();
    if (viewId == R.id.editor_text_done) {
      // The first press only dismisses the keyboard; the caption is turned into a sticker on a
      // later press.
      if (keyboardVisible) {
        inputMethod.hideSoftInputFromWindow(captionInput.getWindowToken(), 0);
        return;
      }
      // An empty caption is handled like the clear button instead of producing an empty sticker.
      if (captionInput.getText().toString().length() == 0) {
        clearButton.performClick();
      } else {
        Bitmap tempBitmap;
        // Background choice 0 gives a blank transparent bitmap the size of the caption view; any
        // other choice draws the caption onto the bitmap of the background preview.
        if (textAdapter.selectedPosition == 0) {
          tempBitmap =
              Bitmap.createBitmap(
                      captionText.getWidth(), captionText.getHeight(), Bitmap.Config.ARGB_8888)
                  .copy(Bitmap.Config.ARGB_8888, true);
        } else {
          tempBitmap = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
        }
        // The caption view's drawing cache is drawn at the origin, then the cache is destroyed so
        // the next render starts fresh.
        Canvas tempCanvas = new Canvas(tempBitmap);
        captionText.setDrawingCacheEnabled(true);
        captionText.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        captionText.buildDrawingCache();
        tempCanvas.drawBitmap(captionText.getDrawingCache(), new Matrix(), new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        captionText.destroyDrawingCache();
        // A new sticker is made unless the focused sticker is a text sticker already in edit, in
        // which case its image is replaced.
        if (focusedSticker == null || focusedSticker.isImage || !focusedSticker.inEdit) {
          addBitmapSticker(tempBitmap, false);
        } else {
          addBitmapSticker(tempBitmap, true);
        }
        // The four adapter positions are stored on the sticker so the text panel can be put back
        // to the same choices when it is edited again.
        focusedSticker.sourceIndex = sourceAdapter.selectedPosition;
        focusedSticker.textIndex = textAdapter.selectedPosition;
        focusedSticker.frameIndex = frameAdapter.selectedPosition;
        focusedSticker.overlayIndex = overlayListAdapter.selectedPosition;
        focusedSticker.setText(captionText.getText().toString());
      }
      // Leaving goes through onBackPressed, which clicks the back button when a panel is open.
      onBackPressed();
    }
    // The keyboard tab and the three tabs below each switch their own icon on and the others off;
    // previousIcon is updated only when the active tab changes, so pressing the same tab twice
    // keeps the earlier one.
    if (viewId == R.id.editor_tab_keyboard) {
      captionInput.requestFocus();
      inputMethod.showSoftInput(captionInput, InputMethodManager.SHOW_FORCED);
      textIcon.setImageResource(R.drawable.editor_icon_keyboard_on);
      effectIcon.setImageResource(R.drawable.editor_icon_effect_off);
      styleIcon.setImageResource(R.drawable.editor_icon_style_off);
      colorIcon.setImageResource(R.drawable.editor_icon_color_off);
      if (activeIcon != textIcon) {
        previousIcon = activeIcon;
        activeIcon = textIcon;
      }
    }
    if (viewId == R.id.editor_text_clear) {
      captionInput.setText("");
    }
    // The style, effect and color tabs each show exactly one of their three panels and hide the
    // keyboard first if it is up.
    if (viewId == R.id.editor_tab_style) {
      if (keyboardVisible) {
        inputMethod.hideSoftInputFromWindow(captionInput.getWindowToken(), 0);
      }

      effectRecycler.setVisibility(View.INVISIBLE);
      textPanel.setVisibility(View.VISIBLE);
      colorRecycler.setVisibility(View.INVISIBLE);

      textIcon.setImageResource(R.drawable.editor_icon_keyboard_off);
      effectIcon.setImageResource(R.drawable.editor_icon_effect_off);
      styleIcon.setImageResource(R.drawable.editor_icon_style_on);
      colorIcon.setImageResource(R.drawable.editor_icon_color_off);
      if (activeIcon != styleIcon) {
        previousIcon = activeIcon;
        activeIcon = styleIcon;
      }
    }
    if (viewId == R.id.editor_tab_effect) {
      if (keyboardVisible) inputMethod.hideSoftInputFromWindow(captionInput.getWindowToken(), 0);
      effectRecycler.setVisibility(View.VISIBLE);
      textPanel.setVisibility(View.INVISIBLE);
      colorRecycler.setVisibility(View.INVISIBLE);
      textIcon.setImageResource(R.drawable.editor_icon_keyboard_off);
      effectIcon.setImageResource(R.drawable.editor_icon_effect_on);
      styleIcon.setImageResource(R.drawable.editor_icon_style_off);
      colorIcon.setImageResource(R.drawable.editor_icon_color_off);
      if (activeIcon != effectIcon) {
        previousIcon = activeIcon;
        activeIcon = effectIcon;
      }
    }
    if (viewId == R.id.editor_tab_color) {
      if (keyboardVisible) inputMethod.hideSoftInputFromWindow(captionInput.getWindowToken(), 0);
      effectRecycler.setVisibility(View.INVISIBLE);
      textPanel.setVisibility(View.INVISIBLE);
      colorRecycler.setVisibility(View.VISIBLE);
      textIcon.setImageResource(R.drawable.editor_icon_keyboard_off);
      effectIcon.setImageResource(R.drawable.editor_icon_effect_off);
      styleIcon.setImageResource(R.drawable.editor_icon_style_off);
      colorIcon.setImageResource(R.drawable.editor_icon_color_on);
      if (activeIcon != colorIcon) {
        previousIcon = activeIcon;
        activeIcon = colorIcon;
      }
    }
    // The fonts and backs tabs toggle between the two text-source grids and their icons.
    if (viewId == R.id.editor_tab_fonts) {
      backgroundRecycler.setVisibility(View.INVISIBLE);
      fontRecycler.setVisibility(View.VISIBLE);
      fontIcon.setImageResource(R.drawable.editor_icon_fonts_on);
      backgroundIcon.setImageResource(R.drawable.editor_icon_backs_off);
    }
    if (viewId == R.id.editor_tab_backs) {
      backgroundRecycler.setVisibility(View.VISIBLE);
      fontRecycler.setVisibility(View.INVISIBLE);
      fontIcon.setImageResource(R.drawable.editor_icon_fonts_off);
      backgroundIcon.setImageResource(R.drawable.editor_icon_backs_on);
    }
    // Back with a panel open reverts that panel's changes; with no panel open it behaves like the
    // system back press.
    if (viewId == R.id.editor_back) {
      if (!isIdle) {
        // Closing the adjust panel re-renders each enabled image sticker listed in activeIndices
        // and then restores the global filters from adjustBackup.
        if (intensitySeekBar.getVisibility() == View.VISIBLE) {
          intensitySeekBar.setVisibility(View.GONE);
          sliderRecycler.setVisibility(View.GONE);
          for (Integer integer : activeIndices) {
            int id = integer;
            StickerState stickerState = (StickerState) stickerStates.get(id);
            if (stickerState.enabled) {
              ImageSticker d = (ImageSticker) stickerViews.get(id);
              d.refreshAlpha();
              Bitmap bitMap2 = d.getmAlpha();
              // The new bitmap is the size of the sticker's alpha mask; painting the mask through
              // a shader of the filtered image keeps filtered pixels only where the mask has
              // coverage.
              blurBitmap =
                  Bitmap.createBitmap(
                      bitMap2.getWidth(), bitMap2.getHeight(), Bitmap.Config.ARGB_8888);
              drawCanvas = new Canvas(blurBitmap);
              shaderPaint.setShader(new BitmapShader(d.gpuImage.getBitmapWithFilterApplied(),
                  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
              drawCanvas.drawBitmap(bitMap2, 0, 0, shaderPaint);
              d.setFilteredBitmap(blurBitmap, false);
            }
          }
          // applyAdjustments copies adjustBackup over savedAdjustValues, undoing slider moves made
          // since the last save/apply.
          applyAdjustments();
          toolRecycler.setAdapter(toolAdapter);
        }
        // With the keyboard up, back only hides it and leaves every panel as it is.
        if (keyboardVisible) {
          inputMethod.hideSoftInputFromWindow(captionInput.getWindowToken(), 0);
          return;
        }
        if (stylePanel.getVisibility() == View.VISIBLE) {
          stylePanel.setVisibility(View.GONE);
        }
        if (blendPanel.getVisibility() == View.VISIBLE) {
          blendPanel.setVisibility(View.GONE);
          strengthSeekBar.setVisibility(View.GONE);
          sliderRecycler.setVisibility(View.GONE);
          // Tone bitmap and intensity come back from the values saved at the last commit, and each
          // enabled sticker's blend filter is restored the same way before refreshing.
          toneFilter.setBitmap(toneBitmap);
          toneFilter.setIntensity(opacity);
          for (Integer integer : activeIndices) {
            int id = integer;
            StickerState stickerState = (StickerState) stickerStates.get(id);
            if (stickerState.enabled) {
              ImageSticker d = (ImageSticker) stickerViews.get(id);
              d.blendFilter.setBitmap(d.blendBitmap);
              d.blendFilter.setIntensity(d.blendOpacity);
              new Handler().post(new StickerRefreshTask(1, this, d, false));
            }
          }
          new Handler().post(new UiRunnable(this, 4));
        }
        if (overlayPanel.getVisibility() == View.VISIBLE) {
          overlayPanel.setVisibility(View.GONE);
          // The overlay filter goes back to the last committed overlay bitmap.
          overlayFilter.setBitmap(overlayBitmap);
          new Handler().post(new UiRunnable(this, 5));
        }
        if (drawPanel.getVisibility() == View.VISIBLE) {
          // Strokes added since the last commit are dropped by restoring the snapshot, and the
          // redo stack is cleared since it refers to discarded strokes.
          if (!undoSnapshot.equals(drawView.paths)) {
            drawView.paths.clear();
            drawView.paths.addAll(undoSnapshot);
            undoStack.clear();
          }
          // This click must come before isIdle is set below: with isIdle still false it runs the
          // save/apply draw branch, which re-renders the restored strokes and closes the draw
          // panel.
          toggleButton.performClick();
        }
        if (texturePanel.getVisibility() == View.VISIBLE) {
          texturePanel.setVisibility(View.GONE);
        }
        if (extraPanel.getVisibility() == View.VISIBLE) {
          extraPanel.setVisibility(View.GONE);
          adjustPanel.setVisibility(View.GONE);
        }
        // Every revert path ends with the main toolbar shown, the text input hidden and the button
        // labelled save again.
        mainToolbar.setVisibility(View.VISIBLE);
        inputPanel.setVisibility(View.GONE);
        isIdle = true;
        toggleButton.setText(R.string.editor_save);
      } else {
        onBackPressed();
      }
    } else if (viewId == R.id.editor_save_apply) {
      if (!isIdle) {
        // As with back, a visible keyboard is only hidden and nothing is committed.
        if (keyboardVisible) {
          inputMethod.hideSoftInputFromWindow(captionInput.getWindowToken(), 0);
          return;
        }
        if (intensitySeekBar.getVisibility() == View.VISIBLE) {
          // Committing copies the live values into adjustBackup, so a later back reverts only to
          // this point; each enabled sticker's values are committed the same way.
          for (int j = 0; j < savedAdjustValues.length; j++)
            adjustBackup[j] = savedAdjustValues[j];

          intensitySeekBar.setVisibility(View.GONE);
          sliderRecycler.setVisibility(View.GONE);
          for (Integer integer : activeIndices) {
            int id = integer;
            StickerState stickerState = (StickerState) stickerStates.get(id);
            if (stickerState.enabled) {
              ImageSticker sticker = (ImageSticker) stickerViews.get(id);
              for (int j = 0; j < sticker.adjustValues.length; j++)
                sticker.savedAdjustValues[j] = sticker.adjustValues[j];
            }
          }
          isIdle = true;
          toolRecycler.setAdapter(toolAdapter);
        }
        if (stylePanel.getVisibility() == View.VISIBLE) {
          stylePanel.setVisibility(View.GONE);
          mainToolbar.setVisibility(View.VISIBLE);
          isIdle = true;
        }
        // The tone bitmap, its intensity and each enabled sticker's blend bitmap and opacity are
        // saved so a later back restores them.
        if (blendPanel.getVisibility() == View.VISIBLE) {
          blendPanel.setVisibility(View.GONE);
          strengthSeekBar.setVisibility(View.GONE);
          toneBitmap = toneFilter.getBitmap();
          opacity = toneFilter.intensity;
          mainToolbar.setVisibility(View.VISIBLE);
          sliderRecycler.setVisibility(View.GONE);
          for (Integer integer : activeIndices) {
            int id = integer;
            StickerState stickerState = (StickerState) stickerStates.get(id);
            if (stickerState.enabled) {
              ImageSticker d = (ImageSticker) stickerViews.get(id);
              d.blendBitmap = d.blendFilter.getBitmap();
              d.blendOpacity = d.blendFilter.intensity;
            }
          }
          isIdle = true;
        }
        if (overlayPanel.getVisibility() == View.VISIBLE) {
          overlayPanel.setVisibility(View.GONE);
          mainToolbar.setVisibility(View.VISIBLE);
          isIdle = true;
          // Committing the overlay makes the original overlay bitmap the one back will restore.
          overlayBitmap = originalOverlayBitmap;
        }
        // The draw panel is committed by rebuilding workingBitmap from a fresh copy of
        // originalBitmap and redrawing every stored stroke, so the result depends only on the path
        // list.
        if (drawPanel.getVisibility() == View.VISIBLE) {
          drawPanel.setVisibility(View.GONE);
          borderPanel.setVisibility(View.GONE);
          workingBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
          Canvas c = new Canvas(workingBitmap);
          Shader temp = drawView.paint.getShader();
          // The snapshot is updated to the committed paths so a later back keeps them.
          if (!undoSnapshot.equals(drawView.paths)) {
            undoSnapshot.clear();
            undoSnapshot.addAll(drawView.paths);
          }
          for (PathData pathData : (ArrayList<PathData>) drawView.paths) {
            // A stroke without a pattern paints the base image back in (an erase), while a
            // patterned stroke tiles its pattern.
            if (pathData.pattern == null) {
              drawView.paint.setShader(
                  new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            } else {
              drawView.paint.setShader(new BitmapShader(pathData.pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
            drawView.paint.setStrokeWidth(pathData.strokeWidth);
            c.drawPath(pathData.path, drawView.paint);
          }
          // The user's current shader is put back after the redraw so drawing continues with the
          // selected brush.
          drawView.paint.setShader(temp);
          gpuImageView.setImage(workingBitmap);
          // The drawing overlay and brush cursor leave the container and the GPU view shows the
          // composed result.
          stickerContainer.removeView(drawView);
          stickerContainer.removeView(brushCursor);
          gpuImageView.setVisibility(View.VISIBLE);

          mainToolbar.setVisibility(View.VISIBLE);
          isIdle = true;
        }
        if (texturePanel.getVisibility() == View.VISIBLE) {
          texturePanel.setVisibility(View.GONE);

          mainToolbar.setVisibility(View.VISIBLE);
          isIdle = true;
        }
        if (extraPanel.getVisibility() == View.VISIBLE) {
          extraPanel.setVisibility(View.GONE);
          adjustPanel.setVisibility(View.GONE);
          mainToolbar.setVisibility(View.VISIBLE);
          isIdle = true;
        }
        toggleButton.setText(R.string.editor_save);
      } else {
        // The confirmation dialog gets a content listener bound to this activity for its result.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, 0);
        confirmDialog.activity = this;
        confirmDialog.contentListener = new ContentListenerImpl(this);
        confirmDialog.show();
      }
    } else if (viewId != R.id.editor_text_cancel) {
      // The pattern brush tiles patternBitmap in both directions.
      if (viewId == R.id.editor_draw_pattern) {
        drawView.pattern = patternBitmap;
        drawView.paint.setShader(
            new BitmapShader(drawView.pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
      } else if (viewId == R.id.editor_draw_erase) {

        drawView.pattern = null;

        gpuImageView.setImage(originalBitmap);

        Bitmap blankBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
        drawView.paint.setShader(
            new BitmapShader(blankBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        gpuImageView.setImage(workingBitmap);
      } else if (viewId == R.id.editor_draw_fit) {
        drawView.displayMatrix.set(savedMatrix);
        drawView.setImageMatrix(drawView.displayMatrix);
      } else if (viewId == R.id.editor_draw_undo) {
        int size = drawView.paths.size();
        if (size == 0) {
          Toast.makeText(appContext, "Not available!", Toast.LENGTH_SHORT).show();
        } else {
          // The last stroke moves to the redo stack, then the remaining strokes are redrawn onto
          // the current filtered render.
          undoStack.push((PathData) drawView.paths.remove(size - 1));
          workingBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
          // A separate copy serves as the erase shader so the canvas does not draw from the bitmap
          // it is writing to; it is recycled after the loop.
          Bitmap blankBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
          Canvas c = new Canvas(workingBitmap);
          Shader temp = drawView.paint.getShader();
          for (PathData pathData : (ArrayList<PathData>) drawView.paths) {
            if (pathData.pattern == null) {
              drawView.paint.setShader(
                  new BitmapShader(blankBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            } else {
              drawView.paint.setShader(
                  new BitmapShader(pathData.pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }
            drawView.paint.setStrokeWidth(pathData.strokeWidth);
            c.drawPath(pathData.path, drawView.paint);
          }
          blankBitmap.recycle();
          drawView.paint.setShader(temp);
          drawView.setImageBitmap(workingBitmap);
        }
      } else if (viewId == R.id.editor_draw_redo) {
        if (undoStack.size() == 0) {
          Toast.makeText(appContext, "Not available!", Toast.LENGTH_SHORT).show();
        } else {
          Shader temp = drawView.paint.getShader();
          selectedStroke = (PathData) undoStack.pop();
          drawView.paths.add(selectedStroke);
          Canvas c = new Canvas(workingBitmap);
          Bitmap blankBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
          if (selectedStroke.pattern == null) {
            drawView.paint.setShader(
                new BitmapShader(blankBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
          } else {
            drawView.paint.setShader(
                new BitmapShader(
                    selectedStroke.pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
          }
          drawView.paint.setStrokeWidth(selectedStroke.strokeWidth);
          c.drawPath(selectedStroke.path, drawView.paint);
          blankBitmap.recycle();
          drawView.setImageBitmap(workingBitmap);
          drawView.paint.setShader(temp);
        }
      } else if (viewId == R.id.editor_premium) {
        // The premium button hands off to the listener with code 11.
        EditorListener.launch(this, 11);
      }
    }
  }

  /**
   * Restores launch settings from the saved state or the intent, rebuilds cache folders, binds the
   * text panel, filters and toolbar, decodes the image and starts loading filter data.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // After recreation the same keys written by onSaveInstanceState are read back, and the image
    // path is rebuilt into a file Uri.
    if (savedInstanceState != null) {
      Log.wtf("EditorActivity", "savedInstanceState present");
      listener = (EditorListener) savedInstanceState.getSerializable("listener");
      bannerAdId = savedInstanceState.getString("banner_ad");
      isPremium = savedInstanceState.getBoolean("is_premium", false);
      noAds = savedInstanceState.getBoolean("no_ad", false);
      bypass = savedInstanceState.getBoolean("bypass", false);
      saveDir = savedInstanceState.getString("save_dir");
      imageUri = Uri.fromFile(new File(savedInstanceState.getString("data")));
    } else {
      listener = (EditorListener) this.getIntent().getSerializableExtra("listener");
      bannerAdId = this.getIntent().getStringExtra("banner_ad");
      isPremium = this.getIntent().getBooleanExtra("is_premium", false);
      noAds = this.getIntent().getBooleanExtra("no_ad", false);
      bypass = this.getIntent().getBooleanExtra("bypass", false);
      saveDir = this.getIntent().getStringExtra("save_dir");
      imageUri = this.getIntent().getData();
    }

    // A missing ad unit id falls back to a fixed one.
    if (bannerAdId == null) bannerAdId = "ca-app-pub-3940256099942544/6300978111";

    File myCacheDir = new File(getFilesDir(), "myCache");
    // Bypass mode uses a six-entry order; otherwise a leading 7 is added.
    if(bypass) {
      adjustOrder = new int[]{0, 2, 3, 4, 1, 6};
    } else {
      adjustOrder = new int[]{7, 0, 2, 3, 4, 1, 6};
    }
    // Recreate the cache folders from scratch
    if (myCacheDir.exists()) StoragePaths.deleteRecursive(myCacheDir);
    myCacheDir.mkdir();
    new File(myCacheDir, "filter").mkdir();
    new File(myCacheDir, "overlay").mkdir();
    setContentView(R.layout.activity_editor);
    strengthSeekBar = findViewById(R.id.editor_strength);
    strengthSeekBar.setOnSeekBarChangeListener(this);
    seekBarBubble = findViewById(R.id.editor_bubble);
    progressLabel = findViewById(R.id.editor_progress_label);
    ArrowView seekBarArrow = findViewById(R.id.editor_bubble_arrow);
    shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    displayMetrics = getResources().getDisplayMetrics();
    screenHeight = displayMetrics.heightPixels;
    previewImage = findViewById(R.id.editor_text_background);
    captionText = findViewById(R.id.editor_caption);
    topView = findViewById(R.id.editor_top_bar);
    toolNames = getResources().getStringArray(R.array.editor_tools);
    textPanel = findViewById(R.id.editor_text_style_panel);
    fontIcon = findViewById(R.id.editor_tab_fonts);
    backgroundIcon = findViewById(R.id.editor_tab_backs);
    fontIcon.setOnClickListener(this);
    backgroundIcon.setOnClickListener(this);
    // The input popup has zero width and full height and resizes with the keyboard; its layout
    // listener watches the popup view for size changes.
    inputPopup = new InputPopup(this);
    inputPopup.host = this;
    View popupView = LayoutInflater.from(this).inflate(R.layout.editor_keyboard_popup, null, false);
    inputPopup.popupView = popupView;
    inputPopup.setContentView(inputPopup.popupView);
    inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    inputPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    inputPopup.parentView = findViewById(android.R.id.content);
    inputPopup.setWidth(0);
    inputPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    popupView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new PopupLayoutListener(inputPopup, 0));
    View rootView = findViewById(R.id.editor_root);
    textIcon = findViewById(R.id.editor_tab_keyboard);
    effectIcon = findViewById(R.id.editor_tab_effect);
    styleIcon = findViewById(R.id.editor_tab_style);
    colorIcon = findViewById(R.id.editor_tab_color);
    mainToolbar = findViewById(R.id.editor_main_toolbar);
    adjustPanel = findViewById(R.id.editor_adjust_panel);
    confirmButton = findViewById(R.id.editor_text_confirm);
    findViewById(R.id.editor_text_ok).setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    clearButton = findViewById(R.id.editor_text_clear);
    clearButton.setOnClickListener(this);
    textIcon.setOnClickListener(this);
    effectIcon.setOnClickListener(this);
    styleIcon.setOnClickListener(this);
    colorIcon.setOnClickListener(this);
    // Posted on the root view so it runs after the first layout pass.
    rootView.post(new UiRunnable(this, 2));

    mainPanel = findViewById(R.id.editor_main_panel);
    fontRecycler = findViewById(R.id.editor_text_fonts);
    backgroundRecycler = findViewById(R.id.editor_text_backs);
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainPanel.getLayoutParams();
    // The main panel takes a third of the screen height, e.g. 800 px on a 2400 px screen.
    layoutParams.height = screenHeight / 3;
    mainPanel.setLayoutParams(layoutParams);
    // Each text-panel grid is horizontal with four rows.
    fontRecycler.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.HORIZONTAL, false));
    fontRecycler.setHasFixedSize(true);
    backgroundRecycler.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.HORIZONTAL, false));
    backgroundRecycler.setHasFixedSize(true);
    effectRecycler = findViewById(R.id.editor_text_effects);
    effectRecycler.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.HORIZONTAL, false));
    effectRecycler.setHasFixedSize(true);
    colorRecycler = findViewById(R.id.editor_text_colors);
    colorRecycler.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.HORIZONTAL, false));
    colorRecycler.setHasFixedSize(true);
    sourceAdapter = new SourceAdapter(this);
    textAdapter = new TextAdapter(this);
    frameAdapter = new FrameAdapter(this);
    overlayListAdapter = new OverlayListAdapter(this);
    fontRecycler.setAdapter(sourceAdapter);
    backgroundRecycler.setAdapter(textAdapter);
    effectRecycler.setAdapter(overlayListAdapter);
    colorRecycler.setAdapter(frameAdapter);
    bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    this.prefs = StoragePaths.getPreferences(this);
    // Each of these four preference flags is set to true only when it is not set yet.
    if (!prefs.getBoolean("filter_basic", false))
      prefs.edit().putBoolean("filter_basic", true).apply();
    if (!prefs.getBoolean("overlay_lens_flare", false))
      prefs.edit().putBoolean("overlay_lens_flare", true).apply();
    if (!prefs.getBoolean("sticker_love", false))
      prefs.edit().putBoolean("sticker_love", true).apply();
    if (!prefs.getBoolean("quote_mixed", false))
      prefs.edit().putBoolean("quote_mixed", true).apply();
    adContainer = findViewById(R.id.editor_ad_container);

    findViewById(R.id.editor_premium).setOnClickListener(this);
    // Ads are set up only when online, not premium and not disabled; the layout listener waits
    // until the ad frame has been laid out.
    if (StoragePaths.isOnline(this) && !isPremium && !noAds) {
      adFrame = findViewById(R.id.editor_ad_frame);
      adFrame
          .getViewTreeObserver()
          .addOnGlobalLayoutListener(
              new LayoutReadyListener(this, 0));
    }
    appContext = this;
    LinearLayout sizePanel = findViewById(R.id.editor_size_panel);
    // Both adjustment arrays start at the neutral values 60, except vignette at 0, which maps to
    // start 0.75.
    savedAdjustValues = new int[] {60, 60, 60, 60, 0, 60};
    adjustBackup = new int[] {60, 60, 60, 60, 0, 60};
    adjustIndex = 0;
    effectList = new ArrayList<>();
    brightnessFilter = new GPUImageBrightnessFilter();
    contrastFilter = new GPUImageContrastFilter();
    saturationFilter = new GPUImageSaturationFilter();
    grainFilter = new GrainFilter();
    vignetteFilter = new GPUImageVignetteFilter();
    // The vignette is centred and starts at 0.75, the same value index 4 gives for progress 0.
    vignetteFilter.setVignetteCenter(new PointF(0.5f, 0.5f));
    vignetteFilter.setVignetteStart(0.75f);
    whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
    toneFilter = new GPUImageLookupFilter();
    toneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.editor_tone_lut);
    toneFilter.setBitmap(toneBitmap);
    overlayFilter = new OverlayFilter();
    overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.editor_curve_lut);
    overlayFilter.setBitmap(overlayBitmap);
    effectList.add(brightnessFilter);
    effectList.add(contrastFilter);
    effectList.add(vignetteFilter);
    effectList.add(toneFilter);
    effectList.add(overlayFilter);
    effectList.add(saturationFilter);
    effectList.add(whiteBalanceFilter);
    effectList.add(grainFilter);
    // Pushes the default values into the filters and posts the first render.
    applyAdjustments();
    inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    stickerContainer = findViewById(R.id.editor_sticker_container);
    stickerContainer.setListener(new ContentListenerImpl(this));

    // The image is decoded straight from the Uri's file path and a mutable copy is kept for
    // drawing.
    originalBitmap = BitmapFactory.decodeFile(imageUri.getPath());
    workingBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);

    gpuImageView = findViewById(R.id.editor_image);

    gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
    // Display of the image is posted so it happens after onCreate returns.
    new Handler()
        .post(
            new UiRunnable(this, 3));

    stickerContainer.gpuImageView = gpuImageView;
    stickerContainer.overlayView = drawView;
    toolRecycler = findViewById(R.id.editor_tools);
    intensitySeekBar = findViewById(R.id.editor_intensity);
    intensitySeekBar.setOnSeekBarChangeListener(this);
    toolRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    toolRecycler.setHasFixedSize(true);
    toolAdapter = new ToolAdapter(this);
    toolRecycler.setAdapter(toolAdapter);

    backButton = findViewById(R.id.editor_back);
    toggleButton = findViewById(R.id.editor_save_apply);

    backButton.setOnClickListener(this);
    toggleButton.setOnClickListener(this);
    // Brush for freehand touch strokes: 50 px wide with round joins and caps and a 30 px normal
    // blur for soft edges.
    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setMaskFilter(new BlurMaskFilter(30f, BlurMaskFilter.Blur.NORMAL));
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeJoin(Paint.Join.ROUND);
    strokePaint.setStrokeCap(Paint.Cap.ROUND);
    strokePaint.setStrokeWidth(50);
    blendPanel = findViewById(R.id.editor_blend_panel);
    // The loading dialog is shown here and dismissed at the end of setupEditor.
    progressDialog = new LoadingDialog(appContext, 0);
    progressDialog.show();

    // Failures while clearing the app cache are ignored.
    try {
      StoragePaths.deleteRecursive(appContext.getCacheDir());
    } catch (Exception ex) {
    }
    StoragePaths.filterDir = getDir("filters", Context.MODE_PRIVATE).getAbsolutePath() + "/";
    // A LoadFiltersTask mode is picked from stored preferences: 2 when no filter XML is saved yet,
    // 5 or 1 when default filters are set depending on connectivity, otherwise 4 with the zip name
    // and filter directory.
    if (prefs.getInt("filter_xml_version", 0) == 0 || prefs.getString("filter_xml", "").equals(""))
      new LoadFiltersTask(this, 2).execute();
    else if (prefs.getBoolean("default_filters", false)) {
      if (StoragePaths.isOnline(appContext)) new LoadFiltersTask(this, 5).execute();
      else new LoadFiltersTask(this, 1).execute();
    } else {
      new LoadFiltersTask(this, 4)
          .execute("filters.zip", StoragePaths.filterDir);
    }
    // The horizontal layer list used with the adjust and blend panels.
    sliderRecycler = findViewById(R.id.editor_layers);
    sliderLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
    sliderRecycler.setLayoutManager(sliderLayoutManager);
    sliderRecycler.setHasFixedSize(true);
  }

  /**
   * The popup's listener is cleared before dismissing it so no callback reaches a destroyed
   * activity.
   */
  @Override
  public final void onDestroy() {

    super.onDestroy();
    inputPopup.listener = null;
    inputPopup.dismiss();
  }

  /**
   * The ad view is paused with the activity and the popup stops calling back while the activity is
   * in the background.
   */
  @Override
  public final void onPause() {
    if (mAdView != null) {
      mAdView.pause();
    }
    super.onPause();
    Log.wtf("trackit", "onPause " + selectedIndex + " " + stickerViews.size() + " " + touchedSlots.size());
    inputPopup.listener = null;
  }

  /**
   * The intensity bar drives the current adjustment, either globally or for one sticker; the
   * strength bar drives the tone or blend intensity and moves its value bubble.
   */
  @Override
  public final void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
    if (seekBar.getId() == R.id.editor_intensity) {
      if (skipNextProgress) {
        skipNextProgress = false;
      } else {
        float value;
        // If selectedIndex lies past the end of touchedSlots the global filters change; e.g. with
        // touchedSlots [0] and selectedIndex 0, sticker 0 is edited instead.
        if (selectedIndex >= touchedSlots.size()) {
          switch (adjustIndex) {
            case 1:
              savedAdjustValues[1] = progressValue;
              if (progressValue < 60) {
                value = ((float) progressValue) / 60.0f;
              } else {
                value = ((float) (progressValue - 40)) / 20.0f;
              }
              contrastFilter.setContrast(value);
              break;
            case 2:
              savedAdjustValues[2] = progressValue;
              saturationFilter.setSaturation(((float) (progressValue - 60)) / 15.0f);
              break;
            case 3:
              savedAdjustValues[3] = progressValue;
              grainFilter.setGrain(((float) progressValue) / 60.0f);
              break;
            case 4:
              savedAdjustValues[4] = progressValue;
              vignetteFilter.setVignetteStart(0.75f - (((float) progressValue) / 160.0f));
              break;
            case 5:
              savedAdjustValues[5] = progressValue;
              whiteBalanceFilter.setTemperature(
                  (((float) (progressValue - 60)) * 100.0f) + 5000.0f);
              break;
            case 0:
              savedAdjustValues[0] = progressValue;
              brightnessFilter.setBrightness(((float) (progressValue - 60)) / 120.0f);
              break;
          }
          new Handler()
              .post(
                  new UiRunnable(this, 6));
        } else {
          // The slot gives the sticker number, which is also its index in stickerViews.
          int id = touchedSlots.get(selectedIndex);
          ImageSticker sticker = (ImageSticker) stickerViews.get(id);
          switch (adjustIndex) {
            case 1:
              sticker.adjustValues[1] = progressValue;
              if (progressValue < 60) {
                value = ((float) progressValue) / 60.0f;
              } else {
                value = ((float) (progressValue - 40)) / 20.0f;
              }
              sticker.contrastFilter.setContrast(value);
              break;
            case 2:
              sticker.adjustValues[2] = progressValue;
              sticker.saturationFilter.setSaturation(((float) (progressValue - 60)) / 15.0f);
              break;
            case 3:
              sticker.adjustValues[3] = progressValue;
              sticker.grainFilter.setGrain(((float) progressValue) / 60.0f);
              break;
            case 4:
              sticker.adjustValues[4] = progressValue;
              sticker.vignetteFilter.setVignetteStart(0.75f - (((float) progressValue) / 160.0f));
              break;
            case 5:
              sticker.adjustValues[5] = progressValue;
              sticker.whiteBalanceFilter.setTemperature(
                  (((float) (progressValue - 60)) * 100.0f) + 5000.0f);
              break;
            case 0:
              sticker.adjustValues[0] = progressValue;
              sticker.brightnessFilter.setBrightness(((float) (progressValue - 60)) / 120.0f);
              break;
          }
          // Sticker edits use the same formulas as the global ones but are stored in the sticker's
          // own values and re-rendered through a refresh task.
          new Handler().post(new StickerRefreshTask(1, this, sticker, false));
        }
      }
    } else if (seekBar.getId() == R.id.editor_strength) {
      // The bubble shows the raw value and sits 2 px right of the thumb's left edge.
      progressLabel.setText(progressValue + "");
      seekBarBubble.setTranslationX((float) (seekBar.getThumb().getBounds().left + 2));
      if (activeSticker == null) {
        // Progress 0 to 100 becomes intensity 0.0 to 1.0, e.g. 40 gives 0.4, the default opacity.
        toneFilter.setIntensity(((float) progressValue) / 100.0f);
        new Handler()
            .post(
                new UiRunnable(this, 7));
      } else {
        // With a sticker selected for blending its own blend filter is changed instead of the
        // global tone filter.
        activeSticker.blendFilter.setIntensity(((float) progressValue) / 100.0f);
        new Handler()
            .post(
                new UiRunnable(this, 0));
      }
    }
  }

  /**
   * Code 1 starts a LoadFiltersTask in mode 3 and code 2 opens the camera; either only when the
   * first permission was granted, and a denial does nothing.
   */
  @Override
  public final void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 1:
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        } else {
          new LoadFiltersTask(this, 3).execute();
        }
        return;
      case 2:
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        } else {
          openCamera();
        }
    }
  }

  /**
   * Resuming re-applies premium state to the ad container, resumes the ad and lets the popup call
   * back again.
   */
  @Override
  public final void onResume() {
    super.onResume();
    if (isPremium) adContainer.setVisibility(View.GONE);
    if (mAdView != null) mAdView.resume();
    Log.wtf("trackit", "onResume " + selectedIndex + " " + stickerViews.size() + " " + touchedSlots.size());
    inputPopup.listener = this;
  }

  /**
   * Stores the same launch settings onCreate reads back, with the image saved as a plain path.
   */
  @Override
  public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Log.wtf("EditorActivity", "onSaveInstanceState");
    outState.putSerializable("listener", listener);
    outState.putString("banner_ad", bannerAdId);
    outState.putBoolean("is_premium", isPremium);
    outState.putBoolean("no_ad", noAds);
    outState.putBoolean("bypass", bypass);
    outState.putString("save_dir", saveDir);
    outState.putString("data", imageUri.getPath());
  }

  /**
   * The bubble appears at the thumb when a drag on the strength bar begins and hides again when it
   * ends.
   */
  @Override
  public final void onStartTrackingTouch(SeekBar seekbar) {
    if (seekbar.getId() == R.id.editor_strength) {
      progressLabel.setText(seekbar.getProgress() + "");
      seekBarBubble.setTranslationX((float) (seekbar.getThumb().getBounds().left + 2));
      seekBarBubble.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final void onStop() {
    Log.wtf("LifeCycle", "onStop called");
    super.onStop();
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekbar) {
    if (seekbar.getId() == R.id.editor_strength) {
      seekBarBubble.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Paints soft strokes straight into workingBitmap while the draw panel is open and the touched
   * view is the image; any other touch is returned as unhandled.
   */
  @Override
  public final boolean onTouch(View v, MotionEvent event) {

    if ((v.getId() == R.id.editor_image && drawPanel.getVisibility() == View.VISIBLE) == false)
      return false;
    float[] f = matrixValues;
    // The view matrix is read once per gesture so all points of the stroke use the same mapping.
    if (event.getAction() == MotionEvent.ACTION_DOWN) gpuImageView.getMatrix().getValues(f);
    // Touch coordinates are mapped into bitmap space: with translation 100 and scale 2, x = 300
    // becomes (300 - 100) / 2 = 100.
    final PointF p = new PointF((event.getX() - f[Matrix.MTRANS_X])/f[Matrix.MSCALE_X], (event.getY() - f[Matrix.MTRANS_Y])/f[Matrix.MSCALE_Y]);
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        strokePath = new Path();
        strokePath.moveTo(p.x, p.y);
        break;
      case MotionEvent.ACTION_MOVE:
          // Batched historical points are added first so fast moves still give a continuous line.
          final int historySize = event.getHistorySize();
          for (int i = 0; i < historySize; i++) {
            if (strokePath.isEmpty()) {
              strokePath.moveTo(
                  (event.getHistoricalX(i) - f[Matrix.MTRANS_X])/f[Matrix.MSCALE_X],
                  (event.getHistoricalY(i) - f[Matrix.MTRANS_Y])/f[Matrix.MSCALE_Y]);
            } else {
              strokePath.lineTo(
                  (event.getHistoricalX(i) - f[Matrix.MTRANS_X])/f[Matrix.MSCALE_X],
                  (event.getHistoricalY(i) - f[Matrix.MTRANS_Y])/f[Matrix.MSCALE_Y]);
            }
          }
        // The segment is drawn, then the path restarts at the current point so each move paints
        // only its new segment instead of repainting earlier ones.
        strokePath.lineTo(p.x, p.y);
        new Canvas(workingBitmap).drawPath(strokePath, strokePaint);
        strokePath.reset();
        strokePath.moveTo(p.x, p.y);
        // A plain pass-through filter shows the working bitmap without the adjustment filters
        // while drawing; ACTION_MOVE needs an earlier ACTION_DOWN to have created strokePath.
        gpuImageView.setFilter(new GPUImageFilter());
        gpuImageView.setImage(workingBitmap);
        break;
      // Release, cancel and any other action bring back previewBitmap.
      default:
        gpuImageView.setFilter(new GPUImageFilter());
        gpuImageView.setImage(previewBitmap);
        break;
    }
    return true;
  }

  /**
   * Loads a lookup-table bitmap, using a file in the filter directory when it exists or when no
   * resource matches, and the bundled resource otherwise; any exception is logged and gives null.
   */
  public final Bitmap loadLut(String fileName) {
    try {
      int resid = StoragePaths.getResourceId(getApplicationContext(), fileName.substring(0, fileName.lastIndexOf('.')));
      // A name with no extension makes substring throw, which the catch turns into null.
      if (resid == 0 || new File(StoragePaths.filterDir + fileName).exists()) {
        File file = new File(StoragePaths.filterDir + fileName);
        return BitmapFactory.decodeFile(file.getPath());
      }
      return BitmapFactory.decodeResource(this.getResources(), resid);
    } catch (Exception e) {
      Log.e("LoadLUT", "Can not open file " + fileName);
      return null;
    }
  }

  /**
   * Starts the camera with a content Uri for the output file and keeps a file Uri to the same
   * file, which onActivityResult reads back under code 143.
   */
  public final void openCamera() {
    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    File photoFile = new File(getFilesDir(), "pic.jpg");
    cameraIntent.putExtra(
        MediaStore.EXTRA_OUTPUT,
        FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile));
    cameraUri = Uri.fromFile(photoFile);
    try {
      // A device without a camera app gets a toast instead of a crash.
      appContext.startActivityForResult(cameraIntent, 143);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(appContext.getApplicationContext(), "Failed to open camera!", Toast.LENGTH_SHORT)
          .show();
    }
  }

  /**
   * Builds the tool panels after the filter data is ready: it expects keyedLists and the first
   * entry of each key list to be present, makes the thumbnail, sets up the photo sticker in normal
   * mode and dismisses the loading dialog.
   */
  public final void setupEditor() {
    Integer zero = 0;
    filterItemLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    filterItemRecycler = findViewById(R.id.editor_filter_items);
    filterItemRecycler.setHasFixedSize(true);
    filterItemRecycler.setLayoutManager(filterItemLayoutManager);
    filterGroupLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    filterGroupRecycler = findViewById(R.id.editor_filter_groups);
    filterGroupRecycler.setHasFixedSize(true);
    filterGroupRecycler.setLayoutManager(filterGroupLayoutManager);

    // The decoded photo is kept as the preview before normal mode replaces originalBitmap below.
    previewBitmap = originalBitmap;
    if (!progressDialog.isShowing()) progressDialog.show();
    int width = workingBitmap.getWidth();
    int height = workingBitmap.getHeight();
    // The thumbnail's shorter side becomes 100 px: 1200x800 gives scale 0.125 and a 150x100
    // thumbnail.
    float thumbScale = 100.0f / (float) Math.min(width, height);
    int thumbWidth = (int) (thumbScale * (float) width);
    int thumbHeight = (int) (thumbScale * (float) height);
    thumbBitmap = Bitmap.createScaledBitmap(workingBitmap, thumbWidth, thumbHeight, true);
    Log.wtf("rawThumb", thumbBitmap.getWidth() + " " + thumbBitmap.getHeight());
    gpuImageView.setFilter(new GPUImageFilter());
    inputPanel = findViewById(R.id.editor_input_panel);
    captionInput = findViewById(R.id.editor_caption_input);
    findViewById(R.id.editor_text_cancel).setOnClickListener(this);

    // Sticker bookkeeping restarts empty, so sticker numbers begin again from 0.
    stickerLayers = new ArrayList<>();
    stickerStates = new ArrayList<>();
    stickerCount = -1;

    // Bypass shows the photo directly, with the view ratio taken from its size.
    if (bypass) {
      editedBitmap = originalBitmap;
      gpuImageView.setRatio((float) editedBitmap.getWidth() / editedBitmap.getHeight());
      gpuImageView.setImage(editedBitmap);
    } else {
      Bitmap bitmap = this.originalBitmap;
      // the photo becomes the layer; the white picture under it (UiRunnable mode 3) is what the tools work on
      originalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
      originalBitmap.eraseColor(Color.WHITE);
      workingBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
      // The photo sticker takes number 0, so the next pre-incremented sticker gets 1.
      stickerCount = 0;
      ImageSticker d = new ImageSticker(this);
      d.containerWidth = this.stickerContainer.getWidth();
      d.containerHeight = this.stickerContainer.getHeight();
      d.sourceBitmap = bitmap;
      // An alpha-only copy of the photo serves as the sticker's mask.
      d.alphaBitmap = bitmap.copy(Bitmap.Config.ALPHA_8, true);
      d.overlayBitmap = Bitmap.createBitmap(
              d.sourceBitmap.getWidth(), d.sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888)
          .copy(Bitmap.Config.ARGB_8888, true);
      Canvas canvas = new Canvas(d.overlayBitmap);
      // The sticker's overlay is a translucent white layer of alpha 70 over the full image size.
      canvas.drawARGB(70, 255, 255, 255);
      d.gpuImage.setImage(bitmap);
      d.matrix.reset();
      // Half the image diagonal: 1000x800 gives about 1280.6 / 2 = 640.3.
      d.halfDiagonal =
          Math.hypot(d.sourceBitmap.getWidth(), d.sourceBitmap.getHeight())
              / 2.0;
      d.setupControls();
      int imageWidth = d.sourceBitmap.getWidth();
      int imageHeight = d.sourceBitmap.getHeight();
      d.originalWidth = (float) imageWidth;
      // Fit the image to 550 px wide, or shrink it to the container height minus a margin
      int imageBottomHeight = imageHeight * 550 / imageWidth;
      // Worked cases: 1000x800 in a 1400 px high container needs 440 px of height, which fits
      // under 1200, so the width is 550; 600x1200 in a 900 px container needs 1100 > 700, so the
      // width becomes 700 * 600 / 1200 = 350 and the height exactly 700.
      imageBottomHeight = d.containerHeight - 200 < imageBottomHeight ? (d.containerHeight - 200) * imageWidth / imageHeight : 550;
      // The holder above now carries the target on-screen width, so dividing by the original width
      // gives the uniform scale, e.g. 550 / 1000 = 0.55.
      float scaleP = (float) imageBottomHeight / d.originalWidth;
      d.matrix.postScale(scaleP, scaleP);
      // Centres the scaled image: in a 1080x1400 container a 1000x800 image at 0.55 is moved to x
      // = 540 - 275 = 265 and y = 700 - 220 = 480.
      d.matrix.postTranslate(
          (float) ((d.containerWidth / 2) - (imageBottomHeight / 2)),
          (float) ((d.containerHeight / 2) - (imageHeight * scaleP / 2.0f)));
      d.invalidate();
      d.setStickerNo(0);
      if (this.stickerContainer == null)
        this.stickerContainer = findViewById(R.id.editor_sticker_container);
      // The photo sticker gets a TextOperationListener in mode 0 rather than a sticker operation
      // listener.
      d.setOperationListener(new TextOperationListener(this, 0));
      RelativeLayout.LayoutParams params =
          new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      this.stickerContainer.addView(d, params);
      stickerLayers.add(d);
      if (this.currentSticker != null) this.currentSticker.setInEdit(false);

      this.currentSticker = d;
      d.setInEdit(true);
      stickerViews.add(d);
      // Sticker 0 is both processed on panel close and targetable by the intensity bar, so with
      // selectedIndex 0 the slider edits the photo layer.
      activeIndices.add(zero);
      touchedSlots.add(zero);
      StickerState newState = new StickerState();
      float[] v = new float[9];
      d.matrix.getValues(v);
      Log.d("StickerView", "tx : " + v[2] + " ty : " + v[5]);
      // Scale and rotation are read from the matrix for logging: after a 0.55 scale, v[0] = 0.55
      // and v[3] = 0 give scale 0.55, and atan2(0, 0.55) converted with 180/π gives angle 0.
      float rScale =
          (float)
              Math.sqrt((v[3] * v[3]) + (v[0] * v[0]));
      Log.d("StickerView", "rScale : " + rScale);
      float rAngle =
          (float)
              Math.round(
                  Math.atan2(v[1], v[0])
                      * 57.29577951308232d);
      Log.d("StickerView", "rAngle : " + rAngle);
      PointF midPoint = new PointF();
      d.getMidPoint(midPoint);
      Log.d(
          "StickerView",
          " width  : "
              + (((float) d.sourceBitmap.getWidth()) * rScale)
              + " height "
              + (((float) d.sourceBitmap.getHeight()) * rScale));
      Log.d("StickerView", "midX : " + midPoint.x + " midY : " + midPoint.y);
      Math.toRadians(rAngle);
      d.sourceBitmap.getWidth();
      imageUri.getPath();
      // As for other stickers, state 0 is appended at index 0 and shares the sticker's matrix.
      newState.enabled = true;
      stickerStates.add(newState);
      ((StickerState) stickerStates.get(d.getStickerNo())).matrix = d.matrix;
    }

    stylePanel = this.findViewById(R.id.editor_sticker_panel);
    styleGroupRecycler = this.findViewById(R.id.editor_sticker_groups);
    styleItemRecycler = this.findViewById(R.id.editor_sticker_items);
    styleGroupLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
    styleItemLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
    styleGroupRecycler.setLayoutManager(styleGroupLayoutManager);
    styleItemRecycler.setLayoutManager(styleItemLayoutManager);
    styleGroupRecycler.setHasFixedSize(true);
    styleItemRecycler.setHasFixedSize(true);
    // The style item list starts on the first style key's items.
    curveAdapter = new CurveAdapter(this, (List) keyedLists.get(styleKeys.get(0)), appContext);
    styleItemRecycler.setAdapter(curveAdapter);

    overlayPanel = this.findViewById(R.id.editor_overlay_panel);
    overlayGroupRecycler = this.findViewById(R.id.editor_overlay_groups);
    overlayItemRecycler = this.findViewById(R.id.editor_overlay_items);
    overlayGroupLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
    overlayItemLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
    overlayGroupRecycler.setLayoutManager(overlayGroupLayoutManager);
    overlayItemRecycler.setLayoutManager(overlayItemLayoutManager);
    overlayGroupRecycler.setHasFixedSize(true);
    overlayItemRecycler.setHasFixedSize(true);

    // The draw buttons and the six size buttons route to onClick and to ToolClickListener
    // respectively.
    drawPanel = findViewById(R.id.editor_draw_panel);
    patternButton = findViewById(R.id.editor_draw_pattern);
    eraseButton = findViewById(R.id.editor_draw_erase);
    undoButton = findViewById(R.id.editor_draw_undo);
    redoButton = findViewById(R.id.editor_draw_redo);
    fitButton = findViewById(R.id.editor_draw_fit);

    patternButton.setOnClickListener(this);
    eraseButton.setOnClickListener(this);
    undoButton.setOnClickListener(this);
    redoButton.setOnClickListener(this);
    fitButton.setOnClickListener(this);
    sizeButtons[0] = findViewById(R.id.editor_size_1);
    sizeButtons[1] = findViewById(R.id.editor_size_2);
    sizeButtons[2] = findViewById(R.id.editor_size_3);
    sizeButtons[3] = findViewById(R.id.editor_size_4);
    sizeButtons[4] = findViewById(R.id.editor_size_5);
    sizeButtons[5] = findViewById(R.id.editor_size_6);

    for (ImageButton imageButton : sizeButtons) {
      imageButton.setOnClickListener(new ToolClickListener(this, imageButton));
    }

    borderPanel = findViewById(R.id.editor_pattern_panel);
    borderGroupRecycler = findViewById(R.id.editor_pattern_groups);
    borderItemRecycler = findViewById(R.id.editor_pattern_items);
    borderGroupLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
    borderItemLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
    borderGroupRecycler.setLayoutManager(borderGroupLayoutManager);
    borderItemRecycler.setLayoutManager(borderItemLayoutManager);
    borderGroupRecycler.setHasFixedSize(true);
    borderItemRecycler.setHasFixedSize(true);
    // The pattern and background item lists likewise start on their first key's items.
    borderListAdapter =
        new BorderListAdapter(this, (List) keyedLists.get(borderKeys.get(0)), appContext);
    borderItemRecycler.setAdapter(borderListAdapter);

    texturePanel = this.findViewById(R.id.editor_background_panel);
    textureGroupRecycler = this.findViewById(R.id.editor_background_groups);
    textureItemRecycler = this.findViewById(R.id.editor_background_items);
    textureGroupLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
    textureItemLayoutManager =
        new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
    textureGroupRecycler.setLayoutManager(textureGroupLayoutManager);
    textureItemRecycler.setLayoutManager(textureItemLayoutManager);
    textureGroupRecycler.setHasFixedSize(true);
    textureItemRecycler.setHasFixedSize(true);
    secondaryAdapter =
        new SecondaryAdapter(this, (List) keyedLists.get(textureKeys.get(0)), appContext);
    textureItemRecycler.setAdapter(secondaryAdapter);

    // The extra adjust panel gets two horizontal recyclers with no adapters set here.
    extraPanel = findViewById(R.id.editor_adjust_extra_panel);
    extraGroupRecycler = findViewById(R.id.editor_extra_groups);
    extraItemRecycler = findViewById(R.id.editor_extra_items);

    extraGroupLayoutManager = new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
    extraItemLayoutManager =
        new LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false);
    extraGroupRecycler.setLayoutManager(extraGroupLayoutManager);
    extraItemRecycler.setLayoutManager(extraItemLayoutManager);
    extraGroupRecycler.setHasFixedSize(true);
    extraItemRecycler.setHasFixedSize(true);

    // Closes the dialog shown in onCreate once every panel is bound.
    progressDialog.dismiss();
  }

  /**
   * Group recycler of the extra adjust panel, looked up in setupEditor.
   */
  public RecyclerView extraGroupRecycler;
}
