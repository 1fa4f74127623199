/*
 * The main editor: it composes an image from a background ImageView and movable sticker views
 * stacked on a FrameLayout. A horizontal icon list sends each choice to handleAction in the base
 * class, and this class overrides that base class's hooks to change the background image, colour
 * or alpha, add stickers, ask for a new image or save. Stickers are tracked in mViews in the same
 * order as their z-order in the frame. At most one sticker or text bubble is in edit mode at a
 * time. Saving draws the frame into a bitmap, writes it to local storage and opens DisplayActivity
 * with the saved path.
 */
package com.dorrivio.imagefreecrop.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivio.imagefreecrop.EditorActionActivity;
import com.dorrivio.imagefreecrop.R;
import com.dorrivio.imagefreecrop.etc.Utils;
import com.dorrivio.imagefreecrop.ui.adapter.IconAdapter;
import com.dorrivio.imagefreecrop.ui.adapter.OnItemClickListener;
import com.dorrivio.imagefreecrop.views.BubbleTextView;
import com.dorrivio.imagefreecrop.views.StickerView;
import com.dorrivio.imagefreecrop.views.utils.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import eltos.simpledialogfragment.SimpleDialog;
import eltos.simpledialogfragment.color.SimpleColorDialog;

import java.io.File;
import java.util.ArrayList;

public class EditorActivity extends EditorActionActivity implements OnItemClickListener, SimpleDialog.OnDialogResultListener {

    private static final String TAG = "EditorActivity";
    /**
     * These extra keys are shared with CropImageActivity and DisplayActivity, so the same key
     * names the image path in both directions.
     */
    public static final String EXTRA_IMAGE_PATH = "extra_image_path";
    public static final String EXTRA_COLOR = "extra_color";
    public static final String EXTRA_ALPHA = "extra_alpha";
    private ImageView ivBackground;
    private RecyclerView recyclerView;
    private FrameLayout mContentRootView;
    private StickerView mCurrentView;
    /**
     * Kept in step with the frame's children: additions, deletions and bring-to-front moves update
     * both the list and the frame.
     */
    private ArrayList<View> mViews;
    private BubbleTextView mCurrentEditTextView;
    private LinearLayout layoutTextInput, layoutImageInput;
    private EditText etText;
    private TextView tvColor;
    /**
     * The colour applied to text bubbles when text is confirmed, changed through the colour dialog
     * and white until then.
     */
    private int textColor = Color.WHITE;
    private static final String COLOR_DIALOG = "color_dialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        initNativeTemplateAd();

        ivBackground = findViewById(R.id.ivContent);
        mContentRootView = findViewById(R.id.frameContent);
        layoutTextInput = findViewById(R.id.layoutTextInput);
        layoutImageInput = findViewById(R.id.layoutImageInput);

        etText = findViewById(R.id.etText);
        tvColor = findViewById(R.id.tvColor);

        // Starts the background as the primary theme colour. This also counts as an action, so the
        // counter starts above zero.
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(
                new IconAdapter(this,
                        getResources().getStringArray(R.array.titles),
                        Utils.getImagesArray(this, R.array.icons)
                ).setOnItemClickListener(this));
        mViews = new ArrayList<>();
    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public void setBackgroundImage(String absolutePath) {
        // Turning off both the disk and memory caches makes Glide read the file again, so an image
        // rewritten at the same path is not shown from a stale cache.
        Glide.with(this)
                .load(new File(absolutePath))
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
                .into(ivBackground);
        increaseActionCountWithoutInterstitialAd();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Clearing the bitmap first lets the background colour show, because the image would
        // otherwise be drawn over it.
        ivBackground.setImageBitmap(null);
        ivBackground.setBackgroundColor(color);
        increaseActionCountWithoutInterstitialAd();
    }

    @Override
    public void setBackgroundAlpha(float alpha) {
        ivBackground.setAlpha(alpha);
        increaseActionCountWithoutInterstitialAd();
    }

    @Override
    public void addStickerView(final StickerView stickerView) {
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removing it from both mViews and the frame keeps the two in step.
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                // Moves edit mode to the tapped sticker and clears any text bubble's edit state
                // first.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // This moves the sticker to the end of mViews and to the front of the frame; it
                // does nothing if the sticker is already last.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                View stickerTemp = mViews.remove(position);
                // Adding at index size() puts the sticker last, which matches bringChildToFront
                // drawing it above all other children.
                mViews.add(mViews.size(), stickerTemp);
                mContentRootView.bringChildToFront(stickerTemp);
            }
        });
        // The sticker fills the whole frame, so it can be dragged anywhere over the background.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(stickerView, params);
        mViews.add(stickerView);
        // A new sticker takes edit mode at once, and every other element leaves it.
        setCurrentEdit(stickerView);
    }

    private void showInputText(BubbleTextView editTextView) {
        layoutTextInput.setVisibility(View.VISIBLE);
        // A bubble still holding the default placeholder opens with an empty field, so the user
        // does not have to delete it. Otherwise the current text is loaded with the cursor at its
        // end.
        if (getString(R.string.default_text_to_type).equals(editTextView.getmStr())) {
            etText.setText("");
        } else {
            etText.setText(editTextView.getmStr());
            etText.setSelection(editTextView.getmStr().length());
        }
    }

    public void onDoneWithText(View view) {
        increaseActionCountWithoutInterstitialAd();

        String str = etText.getText().toString();
        // Empty input keeps the panel open and sets an error on the field, and the bubble keeps
        // its old text and colour.
        if (!TextUtils.isEmpty(str)) {
            mCurrentEditTextView.setText(str);
            mCurrentEditTextView.setTextColor(textColor);
            layoutTextInput.setVisibility(View.GONE);
        } else {
            showToast("Text can not be empty!");
            etText.setError("Can not be empty!");
        }
    }

    @Override
    public void onSave() {
        generateBitmap();
    }

    @Override
    public void onNewImage() {
        // Shows the camera/gallery chooser panel, and onCamera and onGallery hide it again before
        // handing off to the base class.
        layoutImageInput.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCamera(View view) {
        layoutImageInput.setVisibility(View.GONE);
        super.onCamera(view);
    }

    @Override
    public void onGallery(View view) {
        layoutImageInput.setVisibility(View.GONE);
        super.onGallery(view);
    }

    public void onSelectColor(View view) {
        SimpleColorDialog.build()
                .title("Text Color")
                .colorPreset(textColor)
                .allowCustom(true)
                .show(this, COLOR_DIALOG);
    }

    @Override
    public boolean onResult(String dialogTag, int which, Bundle extras) {
        if (which == BUTTON_POSITIVE && COLOR_DIALOG.equals(dialogTag)) {
            // Only a positive result from the colour dialog changes the colour, and the tvColor
            // swatch is updated to match it.
            textColor = extras.getInt(SimpleColorDialog.COLOR);
            tvColor.setBackgroundColor(textColor);
        }
        // Returning true marks every dialog result as handled here, whatever its tag or button.
        return true;
    }

    /**
     * The two setCurrentEdit overloads both clear edit mode on the current sticker and bubble
     * before marking the new one, so exactly one element is in edit mode afterwards.
     */
    private void setCurrentEdit(StickerView mCurrentView) {
        if (this.mCurrentView != null) {
            this.mCurrentView.setInEdit(false);
        }
        if (this.mCurrentEditTextView != null) {
            this.mCurrentEditTextView.setInEdit(false);
        }
        this.mCurrentView = mCurrentView;
        mCurrentView.setInEdit(true);
    }

    private void setCurrentEdit(BubbleTextView editTextView) {
        if (this.mCurrentView != null) {
            this.mCurrentView.setInEdit(false);
        }
        if (this.mCurrentEditTextView != null) {
            this.mCurrentEditTextView.setInEdit(false);
        }
        this.mCurrentEditTextView = editTextView;
        editTextView.setInEdit(true);
    }

    private void generateBitmap() {
        // The frame must already be laid out, because Bitmap.createBitmap rejects a width or
        // height of zero. The output has the frame's on-screen pixel size.
        Bitmap bitmap = Bitmap.createBitmap(mContentRootView.getWidth(),
                mContentRootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Edit mode ends first, so the sticker's frame and delete control are not saved.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        // Renders the background and stickers as the frame then shows them.
        mContentRootView.draw(canvas);
        String imagePath = FileUtils.saveBitmapToLocal(bitmap, this);
        Intent intent = new Intent(this, DisplayActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position, int resId) {
        // Installs a background touch handler that takes any element out of edit mode. It returns
        // true, so the background consumes those touches.
        ivBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                return true;
            }
        });
        // The position in the icon list picks the action in the base class's handleAction.
        handleAction(position);
    }

    @Override
    public void onBackPressed() {
        // Back closes the text panel first, then the image chooser, and only leaves the screen
        // when neither panel is showing.
        if (layoutTextInput.getVisibility() == View.VISIBLE) {
            layoutTextInput.setVisibility(View.GONE);
        } else if (layoutImageInput.getVisibility() == View.VISIBLE) {
            layoutImageInput.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean isInterstitialAdNeedOnThisActivity() {
        return false;
    }
}
