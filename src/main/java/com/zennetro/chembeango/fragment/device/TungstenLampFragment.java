/*
 * Shows lamp usage figures and a wavelength curve for the connected instrument, and sends lamp
 * commands to it. Each action builds a JSON object with a "Request" code and "Type" 4, wraps it in
 * a DeviceRequestBean whose id equals that code, and passes it to DeviceOperate. The
 * DeviceCallBack then updates text views, toasts or the chart. Selecting a lamp and a time stores
 * tempId and tempTimeValue, which the set button later sends together. The values list is shared:
 * getFirstData fills it with placeholders and getWavelengths refills it from the device reply.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.dto.machine.TungUsageBean;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.widget.MyLineChart;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.greenrobot.eventbus.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every button by switching on the view id. The static flags in TempDatas
 * decide which controls are visible.
 */
public class TungstenLampFragment extends BaseFragment implements View.OnClickListener {

	private TextView daodeng_useTimeTv,wudeng_useTimeTv;//刀灯,无灯使用时间
	private TextView daodeng_startTimeTv,wudeng_startTimeTv;//刀灯,无灯开始使用时间
	private TextView daodeng_changeTv,wudengdeng_changeTv;//刀灯，无灯

	private TextView openDaodengTv, openWudengTv;//打开刀灯,打开无灯

	private LinearLayout dengSelectLy,timeSelectLy,centerLy;//选择灯,时间
	private TextView dengSelectTv,timeSelectTv;//选择灯,时间
	private TextView setTv;
	private TextView updateTv;
	private ViewGroup openDengLy,wudeng_useTimeLy;
	private MyLineChart mChart;
	/**
	 * -1 means no lamp is chosen. It is set only after setDeng gets a reply that parses, and
	 * setLampTime refuses to send while it is still -1.
	 */
	private int tempId = -1;
	/**
	 * -1 means no time is chosen. Otherwise it holds 1 to 10 from the time dialog, or the "Time"
	 * value the device returned in setDeng.
	 */
	private int tempTimeValue = -1;
	/**
	 * Makes getFirstData send its requests only on the first call for this fragment instance.
	 */
	private boolean isFirst = false;
	/**
	 * A single list backs the chart. It is cleared and refilled in place rather than replaced.
	 */
	private List<Entry> values = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating and wiring happen only while contentView is null, so a later onCreateView
		// returns the same view without adding listeners or chart settings a second time.
		if (contentView == null){
			contentView = inflater.inflate(R.layout.fragment_tungstenlamp,null,true);
			initView();
		}
		return contentView;
	}

	private void initView(){
		mChart = (MyLineChart) findViewById(R.id.chart);
		daodeng_startTimeTv = (TextView) findViewById(R.id.daodeng_startTimeTv);//刀灯使用开始时间
		daodeng_useTimeTv = (TextView) findViewById(R.id.daodeng_useTimeTv);//刀灯使用时间

		wudeng_startTimeTv = (TextView) findViewById(R.id.wudeng_startTimeTv);//无灯使用开始时间
		wudeng_useTimeTv = (TextView) findViewById(R.id.wudeng_useTimeTv);//无灯使用时间

		dengSelectLy = (LinearLayout) findViewById(R.id.tung_dengSeclectLy);//选择哪个灯
		timeSelectLy = (LinearLayout) findViewById(R.id.tung_timeSeclectLy);//选择时间
		dengSelectTv = (TextView) findViewById(R.id.tung_dengSeclectTv);
		timeSelectTv = (TextView) findViewById(R.id.tung_timeSeclectTv);

		wudeng_useTimeLy = (ViewGroup) findViewById(R.id.wudeng_useTimeLy);

		daodeng_changeTv = (TextView) findViewById(R.id.daodeng_changeTv);//更换灯
		wudengdeng_changeTv = (TextView) findViewById(R.id.wudengdeng_changeTv);

		setTv = (TextView) findViewById(R.id.tung_setTv);//设置灯管

		openDaodengTv = (TextView) findViewById(R.id.openDaodengTv);//打开刀灯
		openWudengTv = (TextView) findViewById(R.id.openWudengTv);//打开无灯

		openDengLy = (ViewGroup) findViewById(R.id.tung_openDengLy);//打开无灯和刀灯

		updateTv = (TextView) findViewById(R.id.tung_upDataTv);//更新数据

		centerLy = (LinearLayout) findViewById(R.id.tung_centerLy);

		dengSelectLy.setOnClickListener(this);
		timeSelectLy.setOnClickListener(this);

		daodeng_changeTv.setOnClickListener(this);
		wudengdeng_changeTv.setOnClickListener(this);
		setTv.setOnClickListener(this);

		openDaodengTv.setOnClickListener(this);
		openWudengTv.setOnClickListener(this);

		updateTv.setOnClickListener(this);

		// With InstrumentType 2 the open-lamp row starts with only the wudeng button showing.
		// openDaoDeng and openWuDeng swap which button is visible after each success.
		if(TempDatas.InstrumentType == 2){
			openDengLy.setVisibility(View.VISIBLE);
			openDaodengTv.setVisibility(View.GONE);
			openWudengTv.setVisibility(View.VISIBLE);
		}else{
			openDengLy.setVisibility(View.GONE);
		}
		// When UVType is not 1, the centre selection area and the daodeng change button are
		// hidden.
		if(TempDatas.UVType!=1){
			centerLy.setVisibility(View.GONE);
			daodeng_changeTv.setVisibility(View.GONE);
		}

		initChart(mChart);
	}

	/**
	 * Uses mChart, so it must be called after onCreateView has run. Both requests are
	 * asynchronous, so the usage and wavelength replies can arrive in either order.
	 */
	public void getFirstData(){
		if(!isFirst) {
			isFirst = true;

			// Only the first call sends requests. Later calls do nothing because isFirst stays
			// true.
			getLampUsage();//请求灯管信息
			// Fills placeholder points for x 200..399 with y 0 before the wavelength reply
			// arrives. getWavelengths clears them when it parses a reply.
			for (int i = 200; i < 400; i ++) {
				values.add(new Entry(i, 0));
			}
			setChartData(mChart,values);
			mChart.invalidate();
			getWavelengths();//灯管波长
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.tung_dengSeclectLy:
				showDengSelectDialog();
				break;
			case R.id.tung_timeSeclectLy:
				showTimeSelectDialog();
				break;
			case R.id.daodeng_changeTv:
				changeDaoDeng();
				break;
			case R.id.wudengdeng_changeTv:
				changeWuDeng();
				break;
			case R.id.tung_setTv:
				setLampTime(tempId,tempTimeValue);
				break;
			case R.id.openDaodengTv:
				openDaoDeng();
				break;
			case R.id.openWudengTv:
				openWuDeng();
				break;
			// The refresh button sends both requests again each time it is pressed, without
			// touching isFirst.
			case R.id.tung_upDataTv:
				getLampUsage();
				getWavelengths();
				break;
		}
	}

//选择哪个灯管
	private void showDengSelectDialog(){
		// The position of an item is sent as the lamp "ID": 0 is daodeng and 1 is wudeng. When
		// InstrumentType is not 2, only ID 0 is offered.
		final String[] items;
		if(TempDatas.InstrumentType == 2) {
			items = new String[]{getString("daodeng"), getString("wudeng")};
		}else
		{
			items = new String[]{getString("daodeng")};
		}
		OptionsPopupDialog.newInstance(getActivity(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
			@Override
			public void onOptionsItemClicked(int which) {
				// The chosen position is sent to the device. The label is shown only after the
				// reply arrives.
				setDeng(which,items[which]);
			}
		}).show();
	}
//选择时间
	private void showTimeSelectDialog(){
		final String[] items = new String[]{"1ms","2ms","3ms","4ms","5ms","6ms","7ms","8ms","9ms","10ms"};
		OptionsPopupDialog.newInstance(getActivity(), items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
			@Override
			public void onOptionsItemClicked(int which) {
				// which starts at 0, so tapping "3ms" at position 2 gives tempTimeValue 3. The
				// value is only stored here and reaches the device when the set button is pressed.
				tempTimeValue = which+1;
				timeSelectTv.setText(tempTimeValue+"ms");
			}
		}).show();
	}

//拿到灯管的使用时间(请求数据)
	private void getLampUsage(){
		// Every request in this class follows this pattern. If building the JSON fails, the method
		// returns without sending anything or showing a dialog.
		JSONObject object = new JSONObject();
		try {
			object.put("Request",555);
			object.put("Type",4);
		} catch (JSONException e) {
			return;
		}
		DeviceRequestBean requestBean = new DeviceRequestBean();
		requestBean.setId(555);
		requestBean.setRequestString(object.toString());
		DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
			@SuppressLint({"DefaultLocale", "SetTextI18n"})
			@Override
			public void onSuccess(String response) {
				// fastjson maps the reply onto TungUsageBean. Only the last record of each list is
				// shown. For example, with three daodeng records, the one at index 2 fills the
				// daodeng texts.
				TungUsageBean bean = JSON.parseObject(response,TungUsageBean.class);
				List<TungUsageBean.TungUsageTime> deuUseList = bean.getDeuLampUseList();
				List<TungUsageBean.TungUsageTime> tunUseList = bean.getTunLampUseList();
				if (deuUseList!=null && !deuUseList.isEmpty()) {
					TungUsageBean.TungUsageTime deuTime = deuUseList.get(deuUseList.size() - 1);
					daodeng_useTimeTv.setText(getString("daodeng_use_time") + deuTime.UseTime + getString("minute"));
					daodeng_startTimeTv.setText(getString("start_use_time") + deuTime.StartTime);
				}

				if (tunUseList!=null && !tunUseList.isEmpty()) {
					TungUsageBean.TungUsageTime tuntime = tunUseList.get(tunUseList.size() - 1);

					wudeng_useTimeTv.setText(getString("wudeng_use_time") + tuntime.UseTime + getString("minute"));
					wudeng_startTimeTv.setText(getString("start_use_time") + tuntime.StartTime);
				}


				// When Success is 1 and Type is 2, the daodeng texts are overwritten with hours
				// and use count, replacing whatever the list branch wrote above. A uplanguage of 1
				// selects the Chinese format strings.
				if (bean.getSuccess() == 1 && bean.getType() == 2) {
					if (CBGApplication.uplanguage==1) {
						daodeng_useTimeTv.setText(String.format("使用时间:%sh", bean.getUsedHour()));
						daodeng_startTimeTv.setText(String.format("使用次数:%d", bean.getUsedTimes()));
					} else {
						daodeng_useTimeTv.setText(String.format("UsedHour:%s h", bean.getUsedHour()));
						daodeng_startTimeTv.setText(String.format("UsedTimes:%d", bean.getUsedTimes()));
					}
				}
				// The visibility of the wudeng usage row is set again on every successful reply.
				if (TempDatas.InstrumentType == 2){ wudeng_useTimeLy.setVisibility(View.VISIBLE); }else{ wudeng_useTimeLy.setVisibility(View.GONE); }

			}

			@Override
			public void onError(String error) {
				// A failed usage request is only logged, and the views keep their previous text.
				Logger logger = new org.greenrobot.eventbus.Logger.AndroidLogger("aaa");
				logger.log(Level.SEVERE,"TungstenLamp_Usage 555" + error);
			}
		});
	}
//拿到波长数值(请求数据)
	private void getWavelengths(){//灯管波长
		JSONObject object = new JSONObject();
		try {
			object.put("Request",557);
			object.put("Type",4);
		} catch (JSONException e) {
			return;
		}
		DeviceRequestBean requestBean = new DeviceRequestBean();
		requestBean.setId(557);
		requestBean.setRequestString(object.toString());
		DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// If "Values" comes back empty, the method returns before clearing, so the
					// current points (for example the placeholders) stay on the chart.
					String valuesStr = getJSONString(jsonObject,"Values");
					if (TextUtils.isEmpty(valuesStr))return;
					String[] valuesStrs = valuesStr.split(",");
					values.clear();
					// Element i is plotted at x = i + 200. For example, "0.5,0.7" becomes the
					// points (200, 0.5) and (201, 0.7). A parse exception is caught below and the
					// chart is not redrawn.
					for (int i = 0; i < valuesStrs.length; i ++) {
						values.add(new Entry(i+200, Float.parseFloat(valuesStrs[i])));
					}
					setChartData(mChart,values);
					mChart.invalidate();
				}catch (Exception e){
					e.printStackTrace();
				}


			}

			@Override
			public void onError(String error) {

			}
		});
	}
//更换刀灯(请求数据)
	private void changeDaoDeng(){//更換刀燈
		// The change request uses code 556 for both lamps, with "ID" 0 for daodeng here and 1 for
		// wudeng in changeWuDeng.
		JSONObject object = new JSONObject();
		try {
			object.put("Request",556);
			object.put("Type",4);
			object.put("ID",0);
		} catch (JSONException e) {
			return;
		}
		// The progress dialog opens only once the request is built. Both callbacks close it.
		showDialog();
		DeviceRequestBean requestBean = new DeviceRequestBean();
		requestBean.setId(556);
		requestBean.setRequestString(object.toString());
		DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
			@Override
			public void onSuccess(String response) {
				closeDialog();
				// The success toast is shown before the reply is parsed. The text views change
				// only if the reply is valid JSON.
				showToast(getString("change_sucess"));
				try {
					JSONObject jsonObject = new JSONObject(response);
					// The reply's UseTime and StartTime replace the daodeng usage text directly,
					// with no need to send the usage request again.
					daodeng_useTimeTv.setText(getString("daodeng_use_time")+getJSONInt(jsonObject,"UseTime")+getString("minute"));
					daodeng_startTimeTv.setText(getString("start_use_time")+getJSONString(jsonObject,"StartTime"));
				} catch (JSONException e) {}
			}

			@Override
			public void onError(String error) {
				showToast(getString("change_error")+error);
				closeDialog();
			}
		});
	}
//更换无灯(请求数据)
	private void changeWuDeng(){//更换無燈
		JSONObject object = new JSONObject();
		try {
			object.put("Request",556);
			object.put("Type",4);
			object.put("ID",1);
		} catch (JSONException e) {
			return;
		}
		showDialog();
		DeviceRequestBean requestBean = new DeviceRequestBean();
		requestBean.setId(556);
		requestBean.setRequestString(object.toString());
		DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
			@Override
			public void onSuccess(String response) {
				closeDialog();
				showToast(getString("change_sucess"));
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Same update as for daodeng, but written to the wudeng usage views.
					wudeng_useTimeTv.setText(getString("wudeng_use_time")+getJSONInt(jsonObject,"UseTime")+getString("minute"));
					wudeng_startTimeTv.setText(getString("start_use_time")+getJSONString(jsonObject,"StartTime"));
				} catch (JSONException e) {}
			}

			@Override
			public void onError(String error) {
				closeDialog();
				showToast(getString("change_error")+error);
			}
		});
	}
//设置哪个灯(发送请求数据)
	private void setDeng(final int id, final String deng){//设置哪个灯(刀灯、无灯)
		// Sends the chosen lamp ID. The reply carries that lamp's current time in ms.
		JSONObject object = new JSONObject();
		try {
			object.put("Request",559);
			object.put("Type",4);
			object.put("ID",id);
		} catch (JSONException e) {
			return;
		}
		DeviceRequestBean requestBean = new DeviceRequestBean();
		requestBean.setId(559);
		requestBean.setRequestString(object.toString());
		DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					dengSelectTv.setText(deng);
					// The device's "Time" is both shown and cached, so pressing set without
					// picking a new time sends the value the device reported.
					timeSelectTv.setText(getJSONInt(jsonObject,"Time")+"ms");
					// tempId is assigned only after the reply has parsed. If reading "Time"
					// throws, the previous selection stays in effect.
					tempId = id;
					tempTimeValue = getJSONInt(jsonObject,"Time");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String error) {
				showToast(getString("operation_failed")+error);
			}
		});
	}
//设置哪个灯的时间(发请求数据)
	private void setLampTime(int id, int time){
		// Both selections are checked before any JSON is built. The first one missing produces its
		// own toast and nothing is sent.
		if (id == -1){
			showToast(getString("please_set_deng"));
			return;
		}
		if (time == -1){
			showToast(getString("please_set_time"));
			return;
		}
		JSONObject object = new JSONObject();
		try {
			object.put("Request",566);
			object.put("Type",4);
			object.put("ID",id);
			// Value is the time in ms: 1 to 10 from the dialog, or whatever the device returned in
			// setDeng.
			object.put("Value",time);
		} catch (JSONException e) {
			return;
		}
		showDialog();
		DeviceRequestBean requestBean = new DeviceRequestBean();
		requestBean.setId(566);
		requestBean.setRequestString(object.toString());
		DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
			@Override
			public void onSuccess(String response) {
				showToast(getString("set_sucess"));
				closeDialog();
			}

			@Override
			public void onError(String error) {
				showToast(getString("set_error")+error);
				closeDialog();
			}
		});
	}
//打开刀灯(请求数据)
	private void openDaoDeng(){//打开刀灯
		JSONObject object = new JSONObject();
		try {
			object.put("Request",558);
			object.put("Type",4);
			object.put("ID",0);
		} catch (JSONException e) {
			return;
		}
		// Code 558 with "ID" 0 opens daodeng. openWuDeng sends the same code with "ID" 1.
		showDialog();
		DeviceRequestBean requestBean = new DeviceRequestBean();
		requestBean.setId(558);
		requestBean.setRequestString(object.toString());
		DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
			@Override
			public void onSuccess(String response) {
				showToast(getString("oprn_dadeng_sucess"));
				closeDialog();
				// After daodeng opens, its button hides and the wudeng button shows, so only the
				// other lamp can be opened next.
				openDaodengTv.setVisibility(View.GONE);
				openWudengTv.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError(String error) {
				showToast(getString("open_daodeng_error")+error);
				closeDialog();
			}
		});
	}
//发送打开无灯(请求数据)
	private void openWuDeng(){//打开无灯
		JSONObject object = new JSONObject();
		try {
			object.put("Request",558);
			object.put("Type",4);
			object.put("ID",1);
		} catch (JSONException e) {
			return;
		}
		showDialog();
		DeviceRequestBean requestBean = new DeviceRequestBean();
		requestBean.setId(558);
		requestBean.setRequestString(object.toString());
		DeviceOperate.getInstance().doRequest(requestBean, new DeviceCallBack() {
			@Override
			public void onSuccess(String response) {
				showToast(getString("open_wudeng_sucess"));
				closeDialog();
				// This mirrors openDaoDeng: after wudeng opens, only the daodeng button remains
				// visible.
				openWudengTv.setVisibility(View.GONE);
				openDaodengTv.setVisibility(View.VISIBLE);
			}

			@Override
			public void onError(String error) {
				showToast(getString("open_wudeng_error")+error);
				closeDialog();
			}
		});
	}

	//初始化chart图
	private void initChart(LineChart chart){
		// The chart has no description and no zooming. The right axis is disabled, so only the
		// bottom x axis and the left y axis draw labels.
		chart.getDescription().setEnabled(false);
		chart.setNoDataText(getString("noData"));
		chart.setDrawGridBackground(false);
		chart.setScaleEnabled(false);
		chart.getAxisRight().setEnabled(false);
		chart.getLegend().setEnabled(true);

		XAxis xAxis = chart.getXAxis();
		xAxis.setDrawAxisLine(true);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setTextColor(Color.BLACK);
		xAxis.setTextSize(12);
		xAxis.setLabelCount(8);
		// This assigns the axis's public label height field directly instead of going through a
		// setter.
		xAxis.mLabelHeight=200;

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setDrawAxisLine(true);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setDrawGridLines(true);
		leftAxis.setTextColor(Color.BLACK);
		leftAxis.setTextSize(12);
		leftAxis.setLabelCount(10);

		// These settings style the right axis, but it stays disabled by the call above.
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setDrawAxisLine(true);
		rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		rightAxis.setDrawGridLines(false);
		rightAxis.setTextColor(Color.BLACK);
		rightAxis.setTextSize(12);

		chart.invalidate();
	}

	//设置图表数据
	private void setChartData(LineChart chart,List<Entry> list) {
		// When a data set already exists, its values are swapped and both the data and the chart
		// are notified, so axis ranges are recomputed. Callers call invalidate afterwards to
		// redraw.
		if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
			LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
			set1.setValues(list);
			chart.getData().notifyDataChanged();
			chart.notifyDataSetChanged();
		} else {
			// create a dataset and give it a type
			LineDataSet set1 = new LineDataSet(list, getString(R.string.Wavelength_des) + "(nm)");
			set1.setColor(getResources().getColor(R.color.themeColor_blue));//线条颜色
			// The line is smoothed as a cubic Bezier. Circles are off, so the radius and hole
			// settings below do not show.
			set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
			set1.setDrawCircles(false);
			// Each point's y value is drawn as 9-size text, and highlighting on touch is disabled.
			set1.setDrawValues(true);
			set1.setHighlightEnabled(false);
			set1.setLineWidth(1);
			set1.setCircleRadius(3);
			set1.setDrawCircleHole(false);
			set1.setValueTextSize(9);
			set1.setDrawFilled(false);
			// create a data object with the data sets
			LineData data = new LineData(set1);

			// set data
			chart.setData(data);
		}
	}

}
