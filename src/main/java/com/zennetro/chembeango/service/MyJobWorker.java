/*
 * Background WorkManager job that syncs methods both ways with a remote service. doWork opens the
 * DAO session, finds the highest stored method id, runs the organization check and calls
 * getSepeMethod. That call logs in when no usable token is held, then uploads queued local methods
 * and pages downloaded methods into the database. token, tokenBreak and lastMethodId are instance
 * state shared by these callbacks, which run on RxJava threads after doWork has already returned
 * success.
 */
package com.zennetro.chembeango.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.database.DBManager;
import com.zennetro.chembeango.database.bean.CBGMethodsInfos;
import com.zennetro.chembeango.database.bean.CBGMethodsInfosDao;
import com.zennetro.chembeango.database.bean.DaoSession;
import com.zennetro.chembeango.database.bean.ImagesInfo;
import com.zennetro.chembeango.database.bean.ImagesInfoDao;
import com.zennetro.chembeango.database.bean.LocalMachineMethodsImage;
import com.zennetro.chembeango.database.bean.LocalMachineMethodsImageDao;
import com.zennetro.chembeango.database.bean.LocalMachineMthodsData;
import com.zennetro.chembeango.database.bean.LocalMachineMthodsDataDao;
import com.zennetro.chembeango.presenter.api.ApiService;
import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.presenter.model.BaseResponse;
import com.zennetro.chembeango.presenter.model.CBGmethondsResponse;
import com.zennetro.chembeango.presenter.model.ImageResponseBody;
import com.zennetro.chembeango.presenter.model.Method2CBGServerBean;
import com.zennetro.chembeango.presenter.model.MethodsFromCbgResponse;
import com.zennetro.chembeango.presenter.model.TokenRequest;
import com.zennetro.chembeango.presenter.model.TokenResponse;
import com.zennetro.chembeango.util.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Logger;

public class MyJobWorker extends Worker {
	/**
	 * Set in doWork; the DAO fields and every DAO use in the other methods depend on doWork
	 * running first.
	 */
	DaoSession daoSession;
	private LocalMachineMthodsDataDao localMachineMthodsDataDao;
	private LocalMachineMethodsImageDao localMachineMethodsImageDao;
	/**
	 * Login token, sent as "token=" plus its value with every request; it is kept for the life of
	 * this worker instance.
	 */
	private String token;
	/**
	 * Set when a page request answers with code 500301, which makes getSepeMethod log in again
	 * even though a token is held.
	 */
	private boolean tokenBreak = false;
	/**
	 * Paging cursor for downloads; it stays 0 when no method is stored yet.
	 */
	long lastMethodId = 0;

	public MyJobWorker(@NonNull Context context, @NonNull WorkerParameters params) {
		super(context, params);
	}

	@SuppressLint("CheckResult")
	void getSepeMethod(long lastId) {
		final ApiService apiService = Factory.provideStoreService();
		// A held token is reused only if the last page request did not flag it broken. In both
		// branches the upload pass runs before paging starts.
		if (!TextUtils.isEmpty(token) && !tokenBreak) {
			new Logger.AndroidLogger("OkHttp").log(Level.INFO, "use exist token  ");
			uploadLocalMethod();
			getNextMethodsFromCbg(lastId);
		} else
			apiService.getToken("https://api.example/login", new TokenRequest("<USERNAME>", "<PASSWORD>"))
					.subscribe(new Consumer<TokenResponse>() {
						@Override
						public void accept(TokenResponse loginSuccessResultBean) throws Exception {
							// A non-200 login throws inside the consumer, which RxJava routes to
							// the error consumer below, so neither the upload nor the paging runs.
							if (loginSuccessResultBean.getCode() == 200) {
								token = loginSuccessResultBean.getData().getToken();
								new Logger.AndroidLogger("OkHttp").log(Level.INFO, "get token success ");

								uploadLocalMethod();
								getNextMethodsFromCbg(lastId);
							} else {
								new Logger.AndroidLogger("OkHttp").log(Level.INFO, "get token error ");
								throw new RuntimeException("get token error");
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable e) {
							e.printStackTrace();
						}
					});
	}

	@SuppressLint("CheckResult")
	private void getNextMethodsFromCbg(long lastId) {
		// Asks for up to 20 methods after lastId; each page that is not empty triggers the next
		// request from its own success callback.
		Factory.provideStoreService().getMethods("https://api.example/getSepaBeansByMachine", lastId, "20", "token=" + token)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.subscribe(new Consumer<MethodsFromCbgResponse>() {
					@Override
					public void accept(MethodsFromCbgResponse methodsFromCbgResponse) {
						// Throwing ends this paging chain through the error consumer. The flag
						// forces a fresh login on the next getSepeMethod call.
						if (methodsFromCbgResponse.getCode() == 500301) {
							tokenBreak = true;
							throw new RuntimeException("token break error");
						} else {
							tokenBreak = false;
						}
						final List<MethodsFromCbgResponse.DataBean> data = methodsFromCbgResponse.getData();
						// An empty page is the only normal end of the recursion.
						if (data.size() == 0) {
							new Logger.AndroidLogger("OkHttp").log(Level.INFO, "save all methods");
						} else {
							new Logger.AndroidLogger("OkHttp").log(Level.INFO, "start save");
							CBGMethodsInfosDao cbgMethodsInfosDao = daoSession.getCBGMethodsInfosDao();
							ImagesInfoDao imagesInfoDao = daoSession.getImagesInfoDao();
							List<CBGMethodsInfos> infosList = new ArrayList<>();
							List<ImagesInfo> imagesInfos = new ArrayList<>();
							for (MethodsFromCbgResponse.DataBean datum : data) {
								// The raw JSON row is kept even when parsing or an image download
								// below fails, because the try covers only one method.
								infosList.add(new CBGMethodsInfos(datum.getId(), datum.getInfos()));
								try {
									final CBGmethondsResponse methonds = GsonUtil.stringToClass(CBGmethondsResponse.class, datum.getInfos());

									final List<CBGmethondsResponse.StartObjectsBean> startObjects = methonds.getStartObjects();
									if (startObjects != null) {
										for (int i = 0; i < startObjects.size(); i++) {
											final ImagesInfo imagesInfo = new ImagesInfo();
											imagesInfo.setMethodId(datum.getId());
											final CBGmethondsResponse.StartObjectsBean startObjectsBean = startObjects.get(i);
											// Each start object with a png becomes one ImagesInfo
											// whose position is its index in startObjects. For
											// example, pngs at indexes 0 and 2 are stored with
											// positions 0 and 2.
											if (startObjectsBean.getPng() != null) {
												// get() blocks this io thread until Glide has the
												// file or throws. A failure drops the remaining
												// images of this method only.
												File file = Glide.with(getApplicationContext())
														.load(startObjectsBean.getPng())
														.downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
														.get();
												String absolutePath = file.getAbsolutePath();
												imagesInfo.setLocalSavePath(absolutePath);
												imagesInfo.setTag("StartObjectsBean-png");
												imagesInfo.setPosition(i);
												imagesInfos.add(imagesInfo);
											}
										}
									}


									// The target picture and the chromatographic image are stored
									// with a tag but no position, at most one of each per method.
									final CBGmethondsResponse.SampleInfoBean sampleInfo = methonds.getSampleInfo();
									if (sampleInfo != null) {
										final String targetPic = sampleInfo.getTargetPic();
										if (!TextUtils.isEmpty(targetPic)) {
											final ImagesInfo imagesInfo = new ImagesInfo();
											imagesInfo.setMethodId(datum.getId());
											File file = Glide.with(getApplicationContext())
													.load(targetPic)
													.downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
													.get();
											imagesInfo.setLocalSavePath(file.getAbsolutePath());
											imagesInfo.setTag("SampleInfo-TargetPic");
											imagesInfos.add(imagesInfo);
										}
									}

									final String chromatographic = methonds.getChromatographic();
									if (chromatographic != null && !TextUtils.isEmpty(chromatographic)) {
										final ImagesInfo imagesInfo = new ImagesInfo();
										imagesInfo.setMethodId(datum.getId());
										File file = Glide.with(getApplicationContext())
												.load(chromatographic)
												.downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
												.get();
										imagesInfo.setLocalSavePath(file.getAbsolutePath());
										imagesInfo.setTag("Chromatographic");
										imagesInfos.add(imagesInfo);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
							// Both lists are written after the loop in separate transactions.
							// insertOrReplace lets a method fetched again overwrite its earlier
							// row.
							cbgMethodsInfosDao.insertOrReplaceInTx(infosList);
							imagesInfoDao.insertOrReplaceInTx(imagesInfos);
							new Logger.AndroidLogger("OkHttp").log(Level.INFO, "complete save");
							// The cursor takes the id of the last item in response order, not the
							// largest id. A page with ids 41 to 60 in that order sets it to 60.
							lastMethodId = infosList.get(infosList.size() - 1).getId();
							// Fetch the next page starting after the last saved method
							getNextMethodsFromCbg(lastMethodId);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable e) {
						e.printStackTrace();
					}
				});
	}

	@NonNull
	@Override
	public Result doWork() {
		// The session and both cached DAOs must be set before the upload and paging code runs.
		daoSession = DBManager.getInstance(CBGApplication.getContext()).getDaoSession();
		localMachineMthodsDataDao = daoSession.getLocalMachineMthodsDataDao();
		localMachineMethodsImageDao = daoSession.getLocalMachineMethodsImageDao();
		// Sorting ids in descending order and reading only the first row gives the highest stored
		// id. With an empty table lastMethodId stays 0.
		Cursor cursor = daoSession.getCBGMethodsInfosDao().queryBuilder()
				.orderDesc(CBGMethodsInfosDao.Properties.Id).buildCursor().query();
		if (cursor.moveToNext()) {
			lastMethodId = cursor.getInt(cursor.getColumnIndexOrThrow(CBGMethodsInfosDao.Properties.Id.columnName));
		}
		cursor.close();
		// Both calls only start asynchronous chains, so Result.success() is returned before any
		// upload or download has finished.
		CheckIsBindOrg.checkIsBindOrgThenBindOrg();
		getSepeMethod(lastMethodId);
		return Result.success();
	}

	void uploadLocalMethod() {
		// At most 5 queued methods are handled per pass. A row leaves the queue only after its
		// upload gets code 200.
		final List<LocalMachineMthodsData> list = localMachineMthodsDataDao.queryBuilder().limit(5).list();
		if (list == null) {
			return;
		} else {
			if (list.size() == 0) {
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				final LocalMachineMthodsData localMachineMthodsData = list.get(i);
				try {
					final Method2CBGServerBean method2CBGServerBean = GsonUtil.stringToClass(Method2CBGServerBean.class, localMachineMthodsData.getInfos());
					final List<LocalMachineMethodsImage> images = localMachineMethodsImageDao.queryBuilder().where(LocalMachineMethodsImageDao.Properties.Methodid.eq(localMachineMthodsData.getMethodid())).list();
					// Only the first image row of a method is used. If its file is gone, that
					// image row is deleted and the method is not sent in this pass. A later pass
					// then finds no image and posts the data alone.
					if (images == null || images.size() < 1) {
						upLocalMethodData(method2CBGServerBean, localMachineMthodsData);
					} else {
						final LocalMachineMethodsImage localMachineMethodsImage = images.get(0);
						String path = localMachineMethodsImage.getPath();
						File imageFile = new File(path);
						if (imageFile.exists()) {
							upLocalImageAndUpMethodData(path, method2CBGServerBean, localMachineMethodsImage, localMachineMthodsData);
						} else {
							localMachineMethodsImageDao.delete(localMachineMethodsImage);
						}
					}
				} catch (Exception e) {
					// A parse or query failure skips only this row, and the loop goes on with the
					// next one.
					e.printStackTrace();
				}
			}
		}
	}

	@SuppressLint("CheckResult")
	private void upLocalMethodData(Method2CBGServerBean method2CBGServerBean, final LocalMachineMthodsData localMachineMthodsData) {
		Factory.provideStoreService().postMethod("https://api.example/saveSepeMethod", method2CBGServerBean, "token=" + token)
				.subscribe(new Consumer<BaseResponse>() {
					@Override
					public void accept(BaseResponse baseResponse) throws Exception {
						// Any other code leaves the row queued, so it is sent again on a later
						// run.
						if (baseResponse.getCode() == 200) {
							new Logger.AndroidLogger("db").log(Level.INFO, "upload local method success");
							localMachineMthodsDataDao.delete(localMachineMthodsData);
						} else {
							new Logger.AndroidLogger("db").log(Level.INFO, "upload local method failed");
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable e) {
						e.printStackTrace();
					}
				});
	}

	@SuppressLint("CheckResult")
	void upLocalImageAndUpMethodData(String path, final Method2CBGServerBean method2CBGServerBean, final LocalMachineMethodsImage localMachineMethodsImage, final LocalMachineMthodsData localMachineMthodsData) {
		// Runs two steps: it uploads the image as multipart, then writes the returned path into
		// the compound's chromatographic field and posts the method. Each map yields an Observable
		// instead of flattening it, so each inner request is subscribed by hand further down.
		Observable.just(path)
				.subscribeOn(Schedulers.io())
				.map(new Function<String, Observable<ImageResponseBody>>() {
					@Override
					public Observable<ImageResponseBody> apply(String s) throws Exception {
						final File file = new File(s);
						// The file is sent as image/png in a part named "file" with its own file
						// name, along with the method's username.
						RequestBody image = RequestBody.create(MediaType.parse("image/png"), file);
						List<MultipartBody.Part> imageParts = new ArrayList<>();
						imageParts.add(MultipartBody.Part.createFormData("file", file.getName(), image));
						String username = method2CBGServerBean.getUsername();
						return Factory.provideStoreService()
								.uploadImage2CBGMethods("https://api.example/saveCompoundsFiles", imageParts, username, "", "token=" + token);
					}
				})
				.onErrorResumeNext(new Observable<Observable<ImageResponseBody>>() {
					@Override
					protected void subscribeActual(Observer<? super Observable<ImageResponseBody>> observer) {
						observer.onError(new RuntimeException("网络异常"));
					}
				})
				.map(new Function<Observable<ImageResponseBody>, Observable<BaseResponse>>() {

					@Override
					public Observable<BaseResponse> apply(Observable<ImageResponseBody> responseBodyObservable) throws Exception {
						// A one-element array lets the anonymous consumer set the flag. The flag
						// is read as soon as subscribe returns, so it is true only if a 200 reply
						// with at least one path was delivered during that call.
						final boolean[] imageNamed = {false};
						try {
							responseBodyObservable.subscribe(new Consumer<ImageResponseBody>() {
								@Override
								public void accept(ImageResponseBody body) throws Exception {
									if (responseBodyObservable == null) {
										throw new RuntimeException("网络无法连接服务器");
									}
									// A non-200 code neither sets the flag nor throws, so the
									// check after the subscribe rejects it.
									if (body.getCode() == 200) {
										if (body.getData().size() != 0) {
											String path = body.getData().get(0).getPath();
											method2CBGServerBean.getCompound().setChromatographic(path);
											imageNamed[0] = true;
										} else {
											throw new RuntimeException("上传图片未返回图片地址");
										}
									}
								}
							}, new Consumer<Throwable>() {
								@Override
								public void accept(Throwable e) {
									e.printStackTrace();
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Without the uploaded image's path the method is not posted, so both rows stay for a later pass.
						if (!imageNamed[0]) {
							throw new RuntimeException("上传图片失败");
						}
						// The post is returned without being subscribed; the final consumer
						// subscribes to it.
						return Factory.provideStoreService().postMethod("https://api.example/saveSepeMethod", method2CBGServerBean, "token=" + token);
					}
				})
				.onErrorResumeNext(new Observable<Observable<BaseResponse>>() {
					@Override
					protected void subscribeActual(Observer<? super Observable<BaseResponse>> observer) {
						observer.onError(new RuntimeException("网络异常"));
					}
				})
				.subscribe(new Consumer<Observable<BaseResponse>>() {
					@Override
					public void accept(Observable<BaseResponse> loginSuccessResultBeanObservable) throws Exception {
						// The reply is handled on the main thread. On 200 both the image row and
						// the method row are deleted, so neither is uploaded again.
						loginSuccessResultBeanObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
							@Override
							public void accept(BaseResponse loginSuccessResultBean) throws Exception {
								if (loginSuccessResultBean.getCode() == 200) {
									new Logger.AndroidLogger("db").log(Level.INFO, "upload local method success");
									localMachineMethodsImageDao.delete(localMachineMethodsImage);
									localMachineMthodsDataDao.delete(localMachineMthodsData);
								} else {
									new Logger.AndroidLogger("db").log(Level.INFO, "upload local method failed");
								}
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable e) {
								e.printStackTrace();
							}
						});
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						// Errors from either step end here in their generic form, and both rows
						// stay queued for a later pass.
						throwable.printStackTrace();
						new Logger.AndroidLogger("db").log(Level.INFO, "upload local method failed with");
					}
				});
	}


}
