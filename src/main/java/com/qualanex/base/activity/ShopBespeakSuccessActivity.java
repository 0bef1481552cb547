/*
 * Shows the screen that confirms a shop booking. The title and hint text depend on whether the
 * shopAbout extra is empty, and the user's stored head image is loaded into the header view. The
 * title-bar back area is the only click target, and it closes the screen.
 */
package com.qualanex.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualanex.base.BaseActivity;
import com.qualanex.base.R;
import com.qualanex.common.util.CommonUtils;
import com.qualanex.common.util.ScreenAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShopBespeakSuccessActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView headerImage;
	private TextView hintText;
	
	private String shopAbout;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shop_bespeak_success);
	}

	@Override
	protected void resetLayout() {
		
		ScreenAdapter
				.adaptViewTree((RelativeLayout) findViewById(R.id.rl_shop_bespeak_success_background));
		
		headerImage = (ImageView) findViewById(R.id.iv_shop_bespeak_success_header);
		hintText = (TextView) findViewById(R.id.tv_shop_bespeak_success_hint);
		
		shopAbout = getIntent().getStringExtra("shopAbout");
		
		// Uses the same emptiness test on the shopAbout extra as the booking screen, so the title
		// variant here follows the one shown there.
		if (CommonUtils.isEmpty(shopAbout)) {// 店铺介绍为空
			setTitleOnlyBack(R.string.shop_bespeak_success_002);
			hintText.setText(R.string.shop_bespeak_success_004);
		} else {// 店铺介绍不为空
			setTitleOnlyBack(R.string.shop_bespeak_success_001);
			hintText.setText(R.string.shop_bespeak_success_003);
		}
		// 加载头像
		String headerUrl = mIDataSPManager.getUserHead();
		// Loads the stored head URL through the shared ImageLoader held in imageLoader, passing
		// common_default_head along with it.
		CommonUtils.displayImage(headerUrl, headerImage, imageLoader,
				R.drawable.common_default_head);
		
		mLlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_common_title_back:
			finish();

			break;

		default:
			break;
		}
	}
	
}
