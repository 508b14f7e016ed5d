/*
 * Lets the user pick a city: a ListView shows the cities DatebaseTools returns for the launch
 * intent's type, topped by optional grid headers of history and hot cities. A side letter bar
 * jumps to a section through the static alphaIndexer and sections. Typing in the search box runs a
 * SearchListTask that swaps the list for matches and takes the headers down until the query is
 * empty again. Any tap, in a grid or in the list, ends in selectResult, which hands the name and
 * code to the static callback, records the city in history and closes the activity.
 */
package com.example.quarilin.CityList;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.quarilin.Adapter.HistoryCityAdapter;
import com.example.quarilin.Adapter.HotCityAdapter;
import com.example.quarilin.Adapter.SelectCityAdapter;
import com.example.quarilin.DataEncapsulation.CityData;
import com.example.quarilin.DataEncapsulation.HotCityData;
import com.example.quarilin.InterfaceTool.LeftDayInter;
import com.example.quarilin.InterfaceTool.SelectCityInter;
import com.example.quarilin.SqliteTools.DatebaseTools;
import com.example.quarilin.Whither.BaseActivity;
import com.quarilin.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own back-button click listener, search-box TextWatcher and LeftDayInter, whose
 * selectList the letter bar calls because initMonitorEvent registers this as its listener.
 */
public class CityActivity extends BaseActivity implements View.OnClickListener, TextWatcher, LeftDayInter {
	private ImageButton imgBut_back;
	private EditText edtTxt_search_city;
	private ListView list_city;
	private View view_history;
	private GridView gridView_history;
	private TextView tv_city_header_history,tv_options, tv_prompt;
	private View view_hotcity;
	private GridView gridView_hotcity;
	private TextView tv_city_header_hotcity;
	private LetterListView letterListView;
	private Intent intent, launchIntent;
	private Handler handler;
	private HideThread hideThread;
	/**
	 * From the launch intent's position extra (1 when absent) and passed back unchanged with the
	 * chosen city.
	 */
	private int positions;
	private String type;
	/**
	 * Static, so the listener set through setOnCitySelectData is shared by every CityActivity
	 * instance; while it is null, a selection does nothing.
	 */
	private static SelectCityInter callBack;

	private SelectCityAdapter selectCityAdapter;
	private List<CityData> cityCodeData;
	private SearchListTask searchListTask;
	private HistoryCityAdapter historyCityAdapter;
	private HotCityAdapter hotCityAdapter;
	private List<HotCityData> history, hotcity;

	private DatebaseTools datebaseTools;

	// 传递进来的参数
	private String city;

	// 用来存储索引下标
	public static HashMap<String, Integer> alphaIndexer;
	/**
	 * Read at the list position that alphaIndexer maps a letter to, giving the text shown in
	 * tv_options.
	 */
	public static String[] sections;
	/**
	 * headersRemoved is true while a search has taken the grid headers off the list; ishistory and
	 * ishotcity say which headers are attached, and the click and letter handlers use them to
	 * offset positions.
	 */
	private boolean headersRemoved = false, ishistory = false, ishotcity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		invoking();
		// Order matters: initRecognition finds the views and creates datebaseTools, which
		// initHistory uses, and the headers are added before initMonitorEvent sets the list
		// adapter.
		initRecognition();
		initHistory();
		initMonitorEvent();
	}

	private void initRecognition() {
		intent = new Intent();
		launchIntent = getIntent();
		positions = launchIntent.getIntExtra("position", 1);
		city = launchIntent.getStringExtra("city");
		type = launchIntent.getStringExtra("type");
		handler = new Handler();
		hideThread = new HideThread();
		imgBut_back = widget(R.id.imgBut_back);
		edtTxt_search_city = widget(R.id.edtTxt_search_city);
		list_city = widget(R.id.list_city);
		tv_options = widget(R.id.tv_options);
		tv_prompt = widget(R.id.tv_prompt);
		letterListView = widget(R.id.LetterListView);
		datebaseTools = new DatebaseTools(this);
	}

	/**
	 * Builds a header only for each non-empty group, history first and then hot cities, so when
	 * both exist history is list row 0 and hot cities row 1; the views and adapters are kept so
	 * refurbishView can re-attach them after a search.
	 */
	private void initHistory() {
		history = datebaseTools.getHistoryCity();
		if (!history.isEmpty()) {
			view_history = getLayoutInflater().inflate(R.layout.city_list_hot_city, list_city, false);
			gridView_history = view_history.findViewById(R.id.gridview);
			tv_city_header_history = view_history.findViewById(R.id.tv_city_header_title);
			list_city.addHeaderView(view_history);
			tv_city_header_history.setText(getResources().getString(R.string.history));
			historyCityAdapter = new HistoryCityAdapter(this, history, city);
			gridView_history.setAdapter(historyCityAdapter);
			gridView_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					selectResult(historyCityAdapter.getItem(position).getName(), historyCityAdapter.getItem(position).getCode());
				}
			});
			// Sized to hold all of its rows, since it sits as a header inside the scrolling
			// ListView.
			setGridViewHeight(gridView_history);
			ishistory = true;
		} else
			ishistory = false;
		hotcity = datebaseTools.getHotCity(type);
		if (!hotcity.isEmpty()) {
			view_hotcity = getLayoutInflater().inflate(R.layout.city_list_hot_city, list_city, false);
			gridView_hotcity = view_hotcity.findViewById(R.id.gridview);
			tv_city_header_hotcity = view_hotcity.findViewById(R.id.tv_city_header_title);
			tv_city_header_hotcity.setText(getResources().getString(R.string.hot_city));
			hotCityAdapter = new HotCityAdapter(this, hotcity, city);
			gridView_hotcity.setAdapter(hotCityAdapter);
			list_city.addHeaderView(view_hotcity);
			gridView_hotcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					selectResult(hotCityAdapter.getItem(position).getName(), hotCityAdapter.getItem(position).getCode());
				}
			});
			setGridViewHeight(gridView_hotcity);
			ishotcity = true;
		} else
			ishotcity = false;
	}

	/**
	 * Re-attaches the headers a search removed, in the same order as initHistory, then sets the
	 * adapter again so the list is rebuilt with them.
	 */
	private void refurbishView() {
		if (!history.isEmpty()) {
			list_city.addHeaderView(view_history);
			setGridViewHeight(gridView_history);
			ishistory = true;
		} else
			ishistory = false;
		if (!hotcity.isEmpty()) {
			list_city.addHeaderView(view_hotcity);
			setGridViewHeight(gridView_hotcity);
			ishotcity = true;
		} else
			ishotcity = false;
		list_city.setAdapter(selectCityAdapter);
		headersRemoved = false;
	}

	/**
	 * Sets the grid's height to the sum of its row heights plus the spacing between rows. Column
	 * count and spacing come from GridView's private requested fields by reflection. Example: 10
	 * items in 4 columns gives 10 % 4 = 2 > 0, so 10 / 4 + 1 = 3 rows; with 40 px rows and 8 px
	 * spacing the height is 120 + 8 * 2 = 136.
	 */
	private void setGridViewHeight(GridView gridView) {
		ListAdapter listAdapter = gridView.getAdapter();
		if (listAdapter != null) {
			int count = 0, horizontalBorderHeight = 0;
			Class<?> clazz = gridView.getClass();
			try {
				Field column = clazz.getDeclaredField("mRequestedNumColumns");
				column.setAccessible(true);
				count = (Integer) column.get(gridView);
				Field horizontalSpacing = clazz.getDeclaredField("mRequestedHorizontalSpacing");
				horizontalSpacing.setAccessible(true);
				horizontalBorderHeight = (Integer) horizontalSpacing.get(gridView);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			if (count == 0) {
				// Without the fields, a measure sets the grid's own count and spacing to the ones it
				// asks for.
				gridView.measure(0, 0);
				count = gridView.getNumColumns();
				horizontalBorderHeight = gridView.getHorizontalSpacing();
			}
			int row;// 行数
			if (listAdapter.getCount() % count > 0)
				row = listAdapter.getCount() / count + 1; // 如果最后一行不满列数，加一行
			else
				row = listAdapter.getCount() / count;
			int totalHeight = 0;
			for (int i = 0; i < row; i++) { // 计算每一行的高度之和
				// Item i stands in for row i, so each row is taken to be as tall as one of the
				// first items; the layout params are rewritten on each pass, leaving the full
				// total after the last one.
				View groupItem = listAdapter.getView(i, null, gridView);
				groupItem.measure(0, 0);
				totalHeight += groupItem.getMeasuredHeight();
				ViewGroup.LayoutParams params = gridView.getLayoutParams();
				params.height = totalHeight + horizontalBorderHeight * (row - 1); // 最后加上分割线总高度
				gridView.setLayoutParams(params);
			}
		}
	}

	/**
	 * The same selectCityAdapter serves for the whole life of the activity, and searches refill it
	 * through updateListView.
	 */
	private void initMonitorEvent() {
		cityCodeData = datebaseTools.getCityData(type);
		selectCityAdapter = new SelectCityAdapter(this, city, cityCodeData);

		imgBut_back.setOnClickListener(this);
		edtTxt_search_city.addTextChangedListener(this);
		letterListView.setOnTouchingLetterListener(this);
		list_city.setAdapter(selectCityAdapter);
		list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ListView positions count the header rows, so the number of attached headers is
				// subtracted: with both headers, position 2 is city 0; with one header, position 1
				// is.
				if (ishotcity && ishistory)
					selectResult(selectCityAdapter.getItem(position - 2).getName(), selectCityAdapter.getItem(position - 2).getCode());
				else if (!ishistory && !ishotcity)
					selectResult(selectCityAdapter.getItem(position).getName(), selectCityAdapter.getItem(position).getCode());
				else
					selectResult(selectCityAdapter.getItem(position - 1).getName(), selectCityAdapter.getItem(position - 1).getCode());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBut_back:
			application.delOneActivity(this);
			break;

		default:
			break;
		}
	}

	/**
	 * The two fixed names compared below scroll to the history header, which is always row 0, or
	 * to the hot-city header, which is row 1 only when the history header sits above it.
	 */
	@Override
	public void selectList(String name) {
		// Letters jump only while the headers are attached; alphaIndexer positions count cities
		// only, so the header count is added, for example index 5 with two headers selects row 7.
		// Removing the pending HideThread first restarts the 1500 ms hide timer on each touch.
		if (alphaIndexer.get(name) != null && !headersRemoved) {
			int position = alphaIndexer.get(name);
			list_city.setSelection(position + list_city.getHeaderViewsCount());
			tv_options.setVisibility(View.VISIBLE);
			tv_options.setText(sections[position]);
			handler.removeCallbacks(hideThread);
			handler.postDelayed(hideThread, WAIT_TIME);
		} else if ("\u5386\u53f2".equals(name) && !headersRemoved && ishistory)
			list_city.setSelection(0);
		else if ("\u70ed\u95e8".equals(name) && !headersRemoved && ishotcity && ishistory)
			list_city.setSelection(1);
		else if ("\u70ed\u95e8".equals(name) && !headersRemoved && ishotcity && !ishistory)
			list_city.setSelection(0);
	}
	
	/**
	 * Milliseconds before HideThread hides the letter overlay.
	 */
	private final int WAIT_TIME = 1500;
	/**
	 * A Runnable posted on handler, so it runs on the UI thread.
	 */
	private class HideThread implements Runnable {
		public void run() {
			tv_options.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit starts a new SearchListTask with the trimmed, upper-cased text.
		String search = edtTxt_search_city.getText().toString().trim().toUpperCase();
		searchListTask = new SearchListTask();
		searchListTask.execute(search);
	}

	/**
	 * 用查询结果更新ListView
	 */
	public void updateListView(List<CityData> data) {
		selectCityAdapter.clear();
		cityCodeData.addAll(data);
		selectCityAdapter.notifyDataSetChanged();
	}

	/** 在数据库中查询城市的异步任务 */
	public class SearchListTask extends AsyncTask<String, Void, List<CityData>> {
		@Override
		protected List<CityData> doInBackground(String... params) {
			// The result is null only for an empty query, so onPostExecute tells this task's mode
			// from its own result; the list is cleared there, on the UI thread, by updateListView.
			return params[0].length() > 0 ? datebaseTools.getSelectCityNames(params[0], type) : null;
		}

		@Override
		protected void onPostExecute(List<CityData> result) {
			synchronized (searchLock) {
				if (result != null) {
					// tv_prompt is shown only when a non-empty query matched nothing.
					if (result.isEmpty())
						tv_prompt.setVisibility(View.VISIBLE);
					else
						tv_prompt.setVisibility(View.GONE);
					// headersRemoved marks that the headers are down. Later keystrokes then skip
					// removal, and clearing the query brings them back through refurbishView.
					if (!history.isEmpty() && !headersRemoved) {
						list_city.removeHeaderView(view_history);
						ishistory = false;
					}
					if (!headersRemoved && !hotcity.isEmpty()) {
						list_city.removeHeaderView(view_hotcity);
						ishotcity = false;
					}
					headersRemoved = true;
					updateListView(result);
				} else {
					// Empty query: the prompt is hidden, the headers come back if a search took
					// them down, and the full city list is reloaded.
					tv_prompt.setVisibility(View.GONE);
					if (headersRemoved) {
						refurbishView();
					}
					updateListView(datebaseTools.getCityData(type));
				}
			}
		}
	}

	/**
	 * Taken around onPostExecute's header and list updates.
	 */
	private Object searchLock = new Object();

	/**
	 * Back-key presses are consumed and close the screen through application.delOneActivity, as
	 * the back button does; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			application.delOneActivity(this);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * With no callback set, nothing happens and the screen stays open; otherwise the callback
	 * runs, the city is stored as history, and the activity closes.
	 */
	private void selectResult(String name, String code) {
		if (callBack != null) {
			callBack.returnCity(name, code, positions);
			datebaseTools.addHistory(name, code);
			application.delOneActivity(this);
		}
	}

	/**
	 * The listener goes into the static field, so it must be set before a city is picked, and it
	 * applies to every instance.
	 */
	public void setOnCitySelectData(SelectCityInter listener) {
		callBack = listener;
	}

}
