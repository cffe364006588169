/*
 * Makes sure the current account is linked to an organization on the server, with all work on the
 * io scheduler and results written to CBGApplication statics and the disk cache. It first asks
 * which organization the account belongs to, and a returned name marks the account bound and is
 * cached under "orgName". When no name comes back but a local orgName exists, it creates that
 * organization and then, only if creation answers 200, registers the account under it. Without an
 * account nothing is sent, and every error is only printed.
 */
package com.zennetro.chembeango.service;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.presenter.model.BindOrgWithUserRequest;
import com.zennetro.chembeango.presenter.model.OrgByUserResponse;
import com.zennetro.chembeango.presenter.model.OrgRequest;
import com.zennetro.chembeango.util.CacheDiskUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class CheckIsBindOrg {
	@SuppressLint("CheckResult")
	public static void checkIsBindOrgThenBindOrg() {
		// Both requests are keyed by the account, so an empty account skips the whole check.
		if (!TextUtils.isEmpty(CBGApplication.account)) {
			Factory.provideStoreService().getOrgByUser("https://api.example/getOrgByUsername", CBGApplication.account)
					.subscribeOn(Schedulers.io())
					.observeOn(Schedulers.io())
					.subscribe(new Consumer<OrgByUserResponse>() {
						@Override
						public void accept(OrgByUserResponse response) throws Exception {
							// A null response, a non-200 code or missing data leaves isBindOrg and
							// orgName exactly as they were.
							if (response != null && response.getCode() == 200 && response.getData() != null) {
								// A server-side name overwrites any locally held orgName, so the
								// server's organization wins over the local one.
								if (response.getData().getOrgName() != null) {
									CBGApplication.isBindOrg = true;
									CBGApplication.orgName = response.getData().getOrgName();
									CacheDiskUtils.getInstance().put("orgName", CBGApplication.orgName);
								} else {
									// The user has no organization yet: create the locally known one and bind the user to it
									if (!TextUtils.isEmpty(CBGApplication.orgName)) {
										Factory.provideStoreService().createOrg("https://api.example/setOrganizations", new OrgRequest(CBGApplication.orgName, ""))
												.subscribeOn(Schedulers.io())
												.observeOn(Schedulers.io())
												.map(new Function<OrgByUserResponse, String>() {
													@Override
													public String apply(OrgByUserResponse orgResponse) throws Exception {
														// The "fail" and "success" strings only end this
														// step; the consumer downstream ignores them.
														if (orgResponse == null || orgResponse.getCode() != 200) {
															return "fail";
														}
														// This request is subscribed on its own, so
														// "success" is returned before its reply arrives.
														// isBindOrg turns true only later, and only on a 200
														// reply.
														Factory.provideStoreService().bindOrgWithUser("https://api.example/register", new BindOrgWithUserRequest("", "", CBGApplication.orgName, "<DEFAULT_PASSWORD>", CBGApplication.account))
																.subscribeOn(Schedulers.io())
																.observeOn(Schedulers.io())
																.subscribe(new Consumer<OrgByUserResponse>() {
																	@Override
																	public void accept(OrgByUserResponse response) throws Exception {
																		if (response != null && response.getCode() == 200) {
																			CBGApplication.isBindOrg = true;
																			// The cached name is the local orgName that was just
																			// created and bound, so the next check finds the
																			// account bound.
																			CacheDiskUtils.getInstance().put("orgName", CBGApplication.orgName);
																		}
																	}
																}, new Consumer<Throwable>() {
																	@Override
																	public void accept(Throwable e) {
																		e.printStackTrace();
																	}
																});
														return "success";
													}
												})
												.subscribe(new Consumer<String>() {
													@Override
													public void accept(String s) throws Exception {

													}
												}, new Consumer<Throwable>() {
													@Override
													public void accept(Throwable e) {
														e.printStackTrace();
													}
												});
									}
								}
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(Throwable e) {
							e.printStackTrace();
						}
					});
		}
	}
}
