/*
 * Shows a screen with three download buttons and one button that opens DownedActivity. For each
 * download button, onClick fills a new DownloadBean with URLs under Constant.HTML_SERVER_DOMAIN,
 * display text and a length. It then passes the bean, the application context, this activity and
 * the pressed button to MyDownload.download. initView has to run before initListener because the
 * listeners are attached to the fields that initView assigns.
 */
package com.lorlenor.xzb.utils.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.config.Constant;
import com.lorlenor.xzb.utils.download.bean.DownloadBean;
import com.lorlenor.xzb.utils.download.tools.MyDownload;

public class Main extends Activity implements View.OnClickListener {
	private Button button1;
	private Button button2;
	private Button button3;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_main);
		initView();
		// This call must come second: until initView runs, the three button fields are null, and
		// setOnClickListener would throw a NullPointerException.
		initListener();
	}

	private void initListener() {
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);

	}

	private void initView() {
		button1 = (Button) findViewById(R.id.download_btn1);
		button2 = (Button) findViewById(R.id.download_btn2);
		button3 = (Button) findViewById(R.id.download_btn3);
		// The finished-downloads button is not kept in a field. Its listener is attached here, so
		// initListener deals only with the three download buttons.
		findViewById(R.id.download_downed_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.download_btn1:
			// Each URL is the server domain with a file path appended, so a change to
			// Constant.HTML_SERVER_DOMAIN moves every sample.
			String imgString1 = Constant.HTML_SERVER_DOMAIN + "1442044681544_180x100.jpg";
			DownloadBean downloadBean = new DownloadBean();
			downloadBean.setMovieUrl(Constant.HTML_SERVER_DOMAIN + "1441174605606a_256k.m3u8");
			downloadBean.setImgUrl(imgString1);
			downloadBean.setMovieTime("1:20:34");
			downloadBean.setDownloadDes("视频1的描述");
			downloadBean.setFileLength(10);
			downloadBean.setFileName("视频名字1");
			// A new MyDownload is built on every click, and the button that was pressed is handed
			// to download together with the bean.
			new MyDownload(getApplicationContext(), this, downloadBean)
					.download(button1);
			break;
		case R.id.download_btn2:
			String imgString2 = Constant.HTML_SERVER_DOMAIN + "1441677973410_180x100.jpg";
			DownloadBean downloadBean2 = new DownloadBean();
			downloadBean2
					.setMovieUrl(Constant.HTML_SERVER_DOMAIN + "201510021127587115.main.m3u8");
			downloadBean2.setImgUrl(imgString2);
			downloadBean2.setMovieTime("39:32");
			downloadBean2.setDownloadDes("视频2的描述");
			downloadBean2.setFileLength(20);
			downloadBean2.setFileName("视频名字2");
			new MyDownload(getApplicationContext(), this, downloadBean2)
					.download(button2);
			break;
		case R.id.download_btn3:
			DownloadBean downloadBean3 = new DownloadBean();
			// This bean also sets a video id, an author, a play count, zero progress and an empty
			// local path, which the first two beans leave unset. Its image URL is just the bare
			// domain.
			downloadBean3.setMovieUrl(Constant.HTML_SERVER_DOMAIN + "resource/groupid_1/movie/20/movie.mp4");
			downloadBean3.setVideoId("3");
			downloadBean3.setAuthor("haha");
			downloadBean3.setImgUrl(Constant.HTML_SERVER_DOMAIN);
			downloadBean3.setMovieTime("1:39:32");
			downloadBean3.setFileLength(50);
			downloadBean3.setDownloadDes("视频3的描述");
			downloadBean3.setFileName("视频名字3");
			downloadBean3.setPlayCount("32");
			downloadBean3.setProgress(0);
			downloadBean3.setLocalUrl("");
			new MyDownload(getApplicationContext(), this, downloadBean3)
					.download(button3);
			break;
		case R.id.download_downed_btn:
			Intent intent = new Intent(this, DownedActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
