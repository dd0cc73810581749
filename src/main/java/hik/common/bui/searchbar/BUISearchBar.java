/*
 * A search field view with two roles. In a host layout its text field is not focusable, and a tap
 * on the bar or field opens BUISearchActivity with this bar. The page's own bar is made editable
 * by enableSearchInput, and there the IME search action records history and calls the
 * SearchCallback. History is kept as JSON in preferences under spKey. It is loaded on attach and
 * saved on detach only by an editable bar. Host results pass through setDatas, setHasLoadMore and
 * setLoadFailed to the callback the page installs.
 */
package hik.common.bui.searchbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BUISearchBar extends RelativeLayout implements View.OnClickListener
{

	/**
	 * Captured in a field initializer, which runs after the superclass constructor, so getContext
	 * already returns the constructor's context.
	 */
	private Context context = getContext();
	private EditText editText;
	private ImageView searchIcon;
	private ImageView clearIcon;
	private String spKey = "BUISearchBar";
	/**
	 * Kept so the search page can restyle its own bar with the same attributes.
	 */
	private TypedArray typedArray;
	SearchCallback callback;
	hik.common.bui.searchbar.SearchCallback actionCallback;
	RecyclerView.Adapter adapter;
	/**
	 * Most recent first with no duplicates, as kept by addHistory; no size limit is applied here.
	 */
	public List<String> historyList = new ArrayList();;
	private SearchHistoryCallback historyCallback;
	public boolean historyEnabled = true;
	public int historyMode = 8;
	/** History shown as a list instead of tags; nothing sets it, so history shows as tags. */
	boolean showHistoryAsList;
	public String hint;

	/**
	 * Only the two-argument constructor inflates the layout and sets editText and the icons.
	 */
	public BUISearchBar(Context context)
	{
		super(context);
	}

	public BUISearchBar(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		LayoutInflater.from(context).inflate(R.layout.bui_searchbar,this,true);
		editText = (EditText) findViewById(R.id.bui_searchbar_content);
		searchIcon = (ImageView) findViewById(R.id.bui_searchbar_searchicon);
		clearIcon = (ImageView) findViewById(R.id.bui_searchbar_clearicon);
		clearIcon.setOnClickListener(this);
		clearIcon.setVisibility(GONE);
		typedArray = context.obtainStyledAttributes(attrs,R.styleable.BUISearchBar);
		applyAttributes(typedArray,true);
		// Unfocusable so a tap reaches the click listener and opens the search page instead of the
		// keyboard.
		editText.setFocusable(false);
		editText.setOnClickListener(this);
    	this.setOnClickListener(this);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
    	{
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                    // The trimmed text is searched only if non-empty; returning false lets the
                    // default handling of the action run as well.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						String keyword = v.getText().toString().trim();
						if (keyword.length() > 0) {
							search(keyword);
						}
					}
				return false;
            }
        });
		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// The clear icon is shown only while there is text, and each edit passes the
				// current text to the history callback, so an emptied field brings history back on
				// the search page.
				int visibility = s.length() > 0 ? VISIBLE : GONE;
				clearIcon.setVisibility(visibility);
				if (historyCallback != null) {
					historyCallback.onHistoryChanged(s.toString(),historyList);
				}
			}
		});
	}

	public void setSP_KEY(String spKey){
		if(spKey !=null)
			this.spKey = spKey;
	}


	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// An empty stored string means no history; otherwise the JSON array is read back as
		// strings and appended to the list.
		String dataStr = PreferenceHelper.getInstance(context).getString(spKey,"");
		if (dataStr.length() > 0) {
			historyList.addAll(new Gson().fromJson(dataStr,historyList.getClass()));
		}
		if (historyCallback != null) {
			historyCallback.onHistoryChanged(null,historyList);
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// Only a bar made editable by enableSearchInput saves, so a host bar whose list was never
		// edited does not overwrite the stored history.
		if (editText != null && editText.isFocusable()) {
			String dataStr = new Gson().toJson(historyList);
			PreferenceHelper.getInstance(context).putString(spKey,dataStr);
		}
	}

	public void setHint(String hintText){
		this.hint = hintText;
		if (hintText != null && editText != null) {
			editText.setHint(hint);
		}
	}

	void addHistory(String key)
	{
		// Removing before inserting moves a repeated keyword to the front: [a, b, c] plus b gives
		// [b, a, c].
		historyList.remove(key);
		historyList.add(0,key);
		if (historyCallback != null) {
			historyCallback.onHistoryChanged(key,historyList);
		}
	}

	void search(String key)
	{
		addHistory(key);
		if (callback != null) {
			callback.onSearch(key);
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is toggled with HIDE_NOT_ALWAYS only when the input method manager reports
		// it is active.
		if (imm.isActive())
		{
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Puts the text in the field, places the caret at its end, then runs the same search as the
	 * IME action.
	 */
	void setHistoryText(String text){
		editText.setText(text);
		editText.setSelection(text.length());
		search(text);
	}


	TypedArray getTypedArray(){
		return typedArray;
	}

	/**
	 * With base true, which only the constructor passes, mode 1 replaces every child with a single
	 * ImageView. A null array is stored and nothing else changes.
	 */
	void applyAttributes(TypedArray typedArray,boolean base)
	{
		this.typedArray = typedArray;
		if (typedArray == null) {
			return;
		}

		int     mode = typedArray.getInt(R.styleable.BUISearchBar_bui_searchbar_mode,0);
		String  hint =  typedArray.getString(R.styleable.BUISearchBar_bui_searchbar_hint);
		Drawable searchIcon = typedArray.getDrawable(R.styleable.BUISearchBar_bui_searchbar_search_icon);
		Drawable clearIcon = typedArray.getDrawable(R.styleable.BUISearchBar_bui_searchbar_clear_icon);
		int backgroud = typedArray.getColor(R.styleable.BUISearchBar_bui_searchbar_backgorund,context.getResources().getColor(R.color.bui_searchbar_background));
		Drawable backgroudDrawable = typedArray.getDrawable(R.styleable.BUISearchBar_bui_searchbar_backgorunddrwable);
		int radius = typedArray.getInteger(R.styleable.BUISearchBar_bui_searchbar_radius,5);
		int textsize = typedArray.getInteger(R.styleable.BUISearchBar_bui_searchbar_textsize,14);
		int textColor = typedArray.getInteger(R.styleable.BUISearchBar_bui_searchbar_textcolor,context.getResources().getColor(R.color.bui_searchbar_textcolor));
		int hintColor = typedArray.getInteger(R.styleable.BUISearchBar_bui_searchbar_hinttextcolor,context.getResources().getColor(R.color.bui_searchbar_texthintcolor));

		GradientDrawable background =  new GradientDrawable();
		// The radius attribute is in dp, default 5; at density 3 that is 5*3+0.5 = 15.5, cast to
		// 15 px. A background drawable attribute replaces this rounded colour entirely.
		background.setCornerRadius(dpToPx(context,radius));
		background.setColor(backgroud);
		if (backgroudDrawable != null) {
			this.setBackground(backgroudDrawable);
		}else {
			this.setBackground(background);
		}

		if (hint != null) {
			editText.setHint(hint);
		}
		if (searchIcon != null) {
			this.searchIcon.setImageDrawable(searchIcon);
		}
		if (clearIcon != null) {
			this.clearIcon.setImageDrawable(clearIcon);
		}
		// The size attribute defaults to 14 and setTextSize(float) takes it in sp.
		editText.setTextSize(textsize);
		editText.setTextColor(textColor);
		editText.setHintTextColor(hintColor);
		if (mode == 1 && base) {
			this.removeAllViews();
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(typedArray.getResourceId(R.styleable.BUISearchBar_bui_searchbar_imageview,R.mipmap.bui_search));
			this.addView(imageView);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Clearing notifies the history callback with a null keyword so the page shows history
		// again; any other click, on the bar or the unfocusable field, opens the search page for
		// this bar.
		if (v.getId() == R.id.bui_searchbar_clearicon) {
			editText.setText(null);
			if (historyCallback != null) {
				historyCallback.onHistoryChanged(null,historyList);
			}
		} else {
			BUISearchActivity.start(context,this);
		}
	}

	private int dpToPx(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
		return (int) (dpValue * scale + 0.5f);
	}

	void enableSearchInput()
	{
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// Dropping both click listeners stops a tap on the page's bar from opening another search
		// page.
		editText.setOnClickListener(null);
		this.setOnClickListener(null);
	}

	void setCallback(SearchCallback callback)
	{
		this.callback = callback;
	}

	void setSearchHistoryCallback(SearchHistoryCallback historyCallback){
		this.historyCallback = historyCallback;
	}

	public void setSearchActionCallback(hik.common.bui.searchbar.SearchCallback callback){
		this.actionCallback = callback;
	}

	public void setDatas(List<? extends SearchItem> datas){
		if (callback != null) {
			callback.onDataLoaded(datas);
		}
	}

	public void setHasLoadMore(boolean hasLoadMore)
	{
		if (callback != null) {
			callback.onHasMore(hasLoadMore);
		}
	}

	/**
	 * With no argument the failure is reported with false; only the first argument is used.
	 */
	public void setLoadFailed(boolean... noresult)
	{
		if (callback != null) {
			if (noresult.length > 0) {
				callback.onLoadFailed(noresult[0]);
			}else {
				callback.onLoadFailed(false);
			}
		}
	}

	public void setAdapter(RecyclerView.Adapter adapter)
	{
		this.adapter = adapter;
	}

	public void setHistoryModeList(int historyMode, boolean historyEnabled){
		this.historyEnabled = historyEnabled;
		this.historyMode = historyMode;
	}

	/**
	 * Called whenever the field text or the history list changes, with a null keyword on attach
	 * and on clear.
	 */
	interface SearchHistoryCallback {
		void onHistoryChanged(String keyword, List<String> historyList);
	}

	interface SearchCallback {
		void onSearch(String keyword);
		void onDataLoaded(List<? extends SearchItem> datas);
		void onLoadFailed(boolean emptyResult);
		void onHasMore(boolean hasMore);
	}

}
