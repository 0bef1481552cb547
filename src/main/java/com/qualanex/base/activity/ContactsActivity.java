/*
 * Shows a searchable contacts screen with a recent-contacts list and a followed-people list inside
 * a pull-to-refresh container. resetLayout binds the views and creates the empty lists and the
 * followed-people adapter. onCreate then calls loadContacts, which sends an asynchronous JSON
 * request whose result goes to ContactsLoadCallback. Typing in the search box posts
 * searchRunnable, and the two filter methods narrow a given list by name into the matching
 * adapter. Clearing the box empties the text and reloads from the server, and a footer pull
 * schedules ContactsFooterUpdater after two seconds.
 */
package com.qualanex.base.activity;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.base.activity.adapter.ContactDetailAdapter;
import com.qualanex.base.activity.adapter.ContactsAdapter;
import com.qualanex.base.activity.image.DialogHelper.CancelAction;
import com.qualanex.base.view.PullToRefreshView;
import com.qualanex.base.view.PullToRefreshView.OnFooterRefreshListener;
import com.qualanex.base.view.PullToRefreshView.OnHeaderRefreshListener;
import com.qualanex.base.view.RewriteListView;
import com.qualanex.common.net.model.Contact;
import com.qualanex.common.data.api.net.JsonLoadTask;
import com.qualanex.common.data.api.net.JsonLoadTask.JsonCallback;
import com.qualanex.common.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */
public class ContactsActivity extends BaseActivity implements OnClickListener,
OnHeaderRefreshListener, OnFooterRefreshListener{
	/**
	 * 搜索框
	 */
	EditText searchInput;
	/**
	 * 搜索框删除按钮
	 */
	private ImageView searchClearButton;
	/**
	 * 最近联系人
	 */
	List<Contact> recentContacts;
	/**
	 * 我关注的人
	 */
	List<Contact> attentionContacts;
	/**
	 * 最近联系人适配器
	 */
	ContactDetailAdapter recentAdapter;
	/**
	 * 我关注的人适配器
	 */
	ContactsAdapter attentionAdapter;
	/**
	 * 最近联系人列表
	 */
	RewriteListView recentListView;
	/**
	 * 我关注的人列表
	 */
	RewriteListView attentionListView;

	/**
	 * Pull-to-refresh container; this activity receives both its header and its footer callbacks.
	 */
	PullToRefreshView refreshView;

	View footerView;
	/**
	 * 异步实时返回请求
	 */
	private JsonCallback requestListener = new ContactsLoadCallback(this);
	/**
	 * 对话框确认监听器
	 */
	CancelAction confirmListener = new ContactsRefreshCallback(this);

	/**
	 * 搜索过滤任务
	 */
	Runnable searchRunnable = new ContactsSearchTask(this);
	/**
	 * 异步查询
	 */
	Handler delayHandler = new ContactsHandler(this);
	/**
	 * 页数
	 */
	int page = 0;

	int loadCount = 0;

	/**
	 * Created during field initialisation with no Looper argument, so it posts to the looper of
	 * the thread that constructed the activity.
	 */
	private Handler uiHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contacts);

		loadContacts();
	}

	@Override
	protected void resetLayout() {
		ScreenAdapter.adaptViewTree((RelativeLayout)findViewById(R.id.rl_contacts_background));

		setTitleOnlyBack(R.string.contacts_001);

		footerView = getLayoutInflater().inflate(R.layout.common_load_more_finish, null);
		ScreenAdapter.adaptViewTree((RelativeLayout)footerView.findViewById(R.id.rl_common_load_more_finish_background));
		searchInput = (EditText) findViewById(R.id.et_contacts_search);
		searchClearButton = (ImageView) findViewById(R.id.iv_contacts_search_input_clear);

		recentListView = (RewriteListView) findViewById(R.id.lv_contacts_recently_detail);
		attentionListView = (RewriteListView) findViewById(R.id.lv_contacts_my_attention);
		refreshView = (PullToRefreshView)findViewById(R.id.rv_contacts);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		searchInput.addTextChangedListener(new SearchTextWatcher());

		mLlBack.setOnClickListener(this);
		searchClearButton.setOnClickListener(this);

		recentContacts = new ArrayList<Contact>();
		attentionContacts = new ArrayList<Contact>();

		attentionAdapter = new ContactsAdapter(this, attentionContacts);

		attentionListView.setAdapter(attentionAdapter);
	}

	/**
	 * Builds the request from the current page and runs it as a JsonLoadTask whose callback is
	 * requestListener. From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the
	 * thread-pool executor is chosen there to let this request run alongside other tasks. Older
	 * versions fall back to execute.
	 */
	final void loadContacts() {
		String url = buildContactsUrl();
		JsonLoadTask task = new JsonLoadTask(url, 26, requestListener, this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
		} else {
			task.execute(new String[]{});
		}
	}

	/**
	 * The uid is read from mIDataSPManager and passed through mEncryptDecrypt before it is
	 * appended. page is appended as its decimal value, so a request made while page is still 0
	 * carries page=0.
	 */
	private String buildContactsUrl() {
		String uid = mIDataSPManager.getUid();
		StringBuffer contactURL = new StringBuffer();
		contactURL.append("http://www.forum.example/plugin.php?id=android:user&func=chooseContacts&version=1.2");

		contactURL.append("&uid=");
		contactURL.append(mEncryptDecrypt.encrypt(uid));
		contactURL.append("&page=");
		contactURL.append(page);
		return contactURL.toString();
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.iv_contacts_search_input_clear:
			clearSearch();
			break;
		case R.id.ll_common_title_back:
			goBack();
			break;
		}
	}

	/**
	 * Setting empty text also fires SearchTextWatcher, which hides the clear button and posts the
	 * search task, before the list is requested again.
	 */
	private void clearSearch() {
		searchInput.setText("");
		loadContacts();
	}

	/**
	 * Collects every contact whose name contains charSequence as a case-sensitive substring. It
	 * hands the growing list to recentAdapter after each element, so the last call leaves exactly
	 * the matches. For names Ann and Bob with query "An", the adapter ends with [Ann], and an
	 * empty query matches every name. When contacts is empty the loop never runs and the adapter
	 * keeps whatever it showed before.
	 */
	final void filterRecentContacts(List<Contact> contacts, String charSequence) {
		List<Contact> filterArray = new ArrayList<Contact>();
		/**
		 * 判断Contact里是否有数，如果有就放到list里面去
		 */
		for (int i = 0; i < contacts.size(); i++) {
			Contact contact = contacts.get(i);
			if(contact.getName().contains(charSequence)){
				filterArray.add(contacts.get(i));
				recentAdapter.setContacts(filterArray);
			}else{
				recentAdapter.setContacts(filterArray);
			}
		}
	}

	/**
	 * Same filtering as filterRecentContacts, applied to attentionAdapter, including the rule that
	 * an empty input list leaves the adapter untouched.
	 */
	final void filterAttentionContacts(List<Contact> contacts, String charSequence) {
		List<Contact> filterArray = new ArrayList<Contact>();
		for (int i = 0; i < contacts.size(); i++) {
			Contact contact = contacts.get(i);
			if(contact.getName().contains(charSequence)){
				filterArray.add(contacts.get(i));
				attentionAdapter.setContacts(filterArray);
			}else{
				attentionAdapter.setContacts(filterArray);
			}
		}
	}

	class SearchTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable edit) {
			// The clear button is visible only while the box holds text.
			if (edit.length() == 0) {
				searchClearButton.setVisibility(View.GONE);
			} else{
				searchClearButton.setVisibility(View.VISIBLE);
			}
			// The filter runs from a posted message rather than inside the text callback itself.
			uiHandler.post(searchRunnable);
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {


		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {


		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view){
		// Completes the header pull at once; no data is reloaded here.
		refreshView.onHeaderRefreshComplete();
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer stays in its loading state for 2000 ms before ContactsFooterUpdater runs.
		refreshView.postDelayed(new ContactsFooterUpdater(this), 2000);
	}

	private void goBack(){
		finish();
	}
}
