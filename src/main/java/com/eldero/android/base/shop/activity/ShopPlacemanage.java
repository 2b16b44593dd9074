/*
 * Lets the signed-in user view and delete saved delivery addresses, and opens the add-address
 * screen. On each resume, ShopService is asked for the user's address list and replies through
 * handler, which swaps in a fresh adapter and hides the loading spinner. Delete results come back
 * through handler2 as what 111, and a success triggers another list request. The list carries a
 * header row, so item positions run one ahead of shopplacelist indices. findViewById must run
 * before initView, and both before onResume, because the listeners and the refresh request use the
 * views, shopService and handlers they create.
 */
package com.eldero.android.base.shop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.base.shop.adapter.ShopPlacemangeAdapter;
import com.eldero.android.base.shop.model.ShopPlaceEntity;
import com.eldero.android.base.shop.model.ShopService;
import com.eldero.android.zhhs.R;

import java.util.ArrayList;

public class ShopPlacemanage extends BaseActivity {
	
	private Button back;
	private ListView list;
	private RelativeLayout r_addplace;
	private View headview;
	private ShopService shopService;
	private Handler handler;
	/**
	 * Receives delete and set-default replies (what 111 and 222), each carrying result and message
	 * strings in its data bundle.
	 */
	private Handler handler2;
	//地址list
	private ArrayList<ShopPlaceEntity> shopplacelist = new ArrayList<ShopPlaceEntity>();
	//配置文件
	private SharedPreferences sharedPreferences;
	//userid
	private String userid;
	private String result;
	private String message;
	private ProgressBar progress;
	private RelativeLayout relativeback;
	private ShopPlacemangeAdapter shopPlacemangeAdapter;
	/**
	 * Set just before a delete request when the chosen address is the default, so that a
	 * successful delete also blanks the stored default_* contact fields; reset once that is done.
	 */
	private boolean cleardefault=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_placemanage);
		findViewById();
		initView();
	}

	private void findViewById() {
		// openId falls back to an empty string when no user id has been stored, and that value is
		// still sent with every request.
		sharedPreferences=getSharedPreferences("hongze", MODE_PRIVATE);
		userid=sharedPreferences.getString("openId", "");
		headview=getLayoutInflater().inflate(R.layout.shop_placemanage_headview, null);
		r_addplace=(RelativeLayout)headview.findViewById(R.id.r_addplace);
		back=(Button)findViewById(R.id.back);
		list=(ListView)findViewById(R.id.list);
		progress=(ProgressBar)findViewById(R.id.content_progressbarloading);
		relativeback=(RelativeLayout)findViewById(R.id.content_proRelLayout);
		//list控件
		list.setVisibility(View.INVISIBLE);
		// The header holds the add-address row and occupies list position 0, so every item
		// position must be reduced by one to index shopplacelist; it is added here, before any
		// adapter is set.
		list.addHeaderView(headview);
		//进度条
		progress.setVisibility(View.VISIBLE);
		relativeback.setVisibility(View.VISIBLE);
	}
	/**
	 * Requesting here rather than in onCreate reloads the list whenever the screen returns to the
	 * front, for example after ShopAddPlace finishes; shopService and handler already exist
	 * because onCreate runs first.
	 */
	@Override
	protected void onResume() {
		//获得地址列表
		shopService.getshopplace(handler,userid);
		super.onResume();
	}
	private void initView() {
		shopService=new ShopService(this);
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Any message on this handler is treated as the address-list reply, so the spinner
				// and its backdrop are hidden and the list is shown.
				list.setVisibility(View.VISIBLE);
				progress.setVisibility(View.INVISIBLE);
				relativeback.setVisibility(View.INVISIBLE);
				// msg.obj is cast unchecked to the list type, and a new adapter is built on each
				// reply instead of updating the old one.
				shopplacelist=(ArrayList<ShopPlaceEntity>) msg.obj;
				//将地址list加入adapter，传向listview中
				shopPlacemangeAdapter=new ShopPlacemangeAdapter(shopplacelist, ShopPlacemanage.this);
				list.setAdapter(shopPlacemangeAdapter);
			}
		};
		handler2=new Handler(){
		
			@Override
			public void handleMessage(Message msg) {
				//删除操作
				if (msg.what==111) {
					Bundle bundle=msg.getData();
					result=bundle.getString("result");
					message=bundle.getString("message");
					// The constant is compared first, so a null result takes the failure branch
					// and shows the server message.
					if ("success".equals(result)) {
						//如果要删除的地址是之前设置为了默认地址，那么删除掉后需要将zhifu shareprefence中信息置空
						if (cleardefault) {
							sharedPreferences.edit().putString("default_name", "").commit();
							sharedPreferences.edit().putString("default_phone", "").commit();
							sharedPreferences.edit().putString("default_place", "").commit();
							sharedPreferences.edit().putString("default_postcode", "").commit();
							cleardefault=false;
						}
						Toast.makeText(ShopPlacemanage.this, "删除收货地址成功", Toast.LENGTH_SHORT).show();
						// Reloads through handler so the deleted row disappears without leaving
						// the screen.
						shopService.getshopplace(handler, userid);
					}
					else {
						Toast.makeText(ShopPlacemanage.this, message, Toast.LENGTH_SHORT).show();
					}
				}
				//设为默认地址
				else if (msg.what==222) {
					Bundle bundle=msg.getData();
					result=bundle.getString("result");
					message=bundle.getString("message");
					if ("success".equals(result)) {
						Toast.makeText(ShopPlacemanage.this, "设置默认收货地址成功", Toast.LENGTH_SHORT).show();
						shopService.getshopplace(handler, userid);
					}
					else {
						Toast.makeText(ShopPlacemanage.this, message, Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		r_addplace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ShopPlacemanage.this, ShopAddPlace.class);
				startActivity(intent);
			}
		});
		list.setOnItemClickListener(listener2);
		list.setOnItemLongClickListener(listener);
	}
	//长按事件
	private AdapterView.OnItemLongClickListener listener=new AdapterView.OnItemLongClickListener() {

		// Long-press asks for confirmation before deleting; returning true consumes the gesture so
		// the item click listener does not also fire.
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			new AlertDialog.Builder(ShopPlacemanage.this)
			.setTitle("提示")
			.setMessage("是否删除该地址？")
			.setNegativeButton("取消", null)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//删除为默认地址的话，将default_shareprefence置空				
					if ("1".equals(shopplacelist.get(position-1).getDefaults())) {
						cleardefault=true;
					}
					// position counts the header, so position 3 selects shopplacelist index 2; the
					// default flag is set before the request so that handler2 knows to clear the
					// stored default on success.
					shopService.getdelateplace(handler2, userid, shopplacelist.get(position-1).getId());
				}
			}).show();
			return true;
		}
	
	};
	//点击事件
	private AdapterView.OnItemClickListener listener2=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			new AlertDialog.Builder(ShopPlacemanage.this)
			.setTitle("提示")
			.setMessage("是否设为默认收货地址？")
			.setNegativeButton("取消", null)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}
	
	};
}
