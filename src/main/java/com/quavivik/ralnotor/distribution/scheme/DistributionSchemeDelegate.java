/*
 * Registers the promoter_detail deep link and turns its query parameters into a launch of
 * PromoterDetailActivity. The handler reads userId, userName, nickName, avatar and mobile from the
 * URI and strips slashes from them. It requires a non-empty numeric userId and passes all five
 * values as Intent extras under the PromoteConstants keys. It returns false after showing the
 * parameter-lost toast when the id is missing or not a number, and true otherwise.
 */
package com.quavivik.ralnotor.distribution.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.distribution.R;
import com.quavivik.ralnotor.distribution.ui.PromoterDetailActivity;
import com.quavivik.ralnotor.scheme.OnSchemeDelegate;
import com.quavivik.ralnotor.scheme.OnSchemeHandler;
import com.quavivik.ralnotor.scheme.SchemeSpec;
import com.quavivik.ralnotor.scheme.SchemeUtils;

import java.util.Arrays;
import java.util.List;

import static com.quavivik.ralnotor.distribution.constant.PromoteConstants.PROMOTER_INFO_USER_AVATAR;
import static com.quavivik.ralnotor.distribution.constant.PromoteConstants.PROMOTER_INFO_USER_ID;
import static com.quavivik.ralnotor.distribution.constant.PromoteConstants.PROMOTER_INFO_USER_MOBILE;
import static com.quavivik.ralnotor.distribution.constant.PromoteConstants.PROMOTER_INFO_USER_NAME;
import static com.quavivik.ralnotor.distribution.constant.PromoteConstants.PROMOTER_INFO_USER_NICK;

public class DistributionSchemeDelegate extends OnSchemeDelegate {

    @Override
    public List<SchemeSpec> getSchemeSpecList() {
        // The fixed-size list holds a single spec, so only the promoter_detail path is handled by
        // this delegate.
        List<SchemeSpec> specList = Arrays.asList(
                // 分销商详情
                new SchemeSpec(DistributionSchemeConfig.PATH_PROMOTER_DETAIL, new OnSchemeHandler() {
                    @Override
                    public boolean onHandleScheme(Context ctx, Uri uri, boolean isLoginSuccess) {
                        String stUserId = SchemeUtils.getSchemeValueFromUri(uri, DistributionSchemeConfig.QUERY_USER_ID);
                        // Every "/" is removed from each value (the avatar URL loses only trailing
                        // ones), so "123/" becomes "123". The
                        // isEmpty check keeps a null value from reaching replace.
                        if (!TextUtils.isEmpty(stUserId)) {
                            stUserId = stUserId.replace("/", "");
                        }

                        // This check runs after stripping, so a value made only of slashes, such
                        // as "//", ends up empty and is rejected here just like a missing
                        // parameter.
                        if (TextUtils.isEmpty(stUserId)) {
                            ToastUtils.makeText(ctx, ctx.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        // The optional fields may stay null or empty. They are forwarded as they
                        // are, and no error is raised for them.
                        String stUserName = SchemeUtils.getSchemeValueFromUri(uri, DistributionSchemeConfig.QUERY_USER_NAME);
                        if (!TextUtils.isEmpty(stUserName)) {
                            stUserName = stUserName.replace("/", "");
                        }

                        String stNickName = SchemeUtils.getSchemeValueFromUri(uri, DistributionSchemeConfig.QUERY_NICK_NAME);
                        if (!TextUtils.isEmpty(stNickName)) {
                            stNickName = stNickName.replace("/", "");
                        }

                        String stAvatar = SchemeUtils.getSchemeValueFromUri(uri, DistributionSchemeConfig.QUERY_AVATAR);
                        if (!TextUtils.isEmpty(stAvatar)) {
                            stAvatar = stAvatar.replaceAll("/+$", "");
                        }

                        String stMobile = SchemeUtils.getSchemeValueFromUri(uri, DistributionSchemeConfig.QUERY_MOBILE);
                        if (!TextUtils.isEmpty(stMobile)) {
                            stMobile = stMobile.replace("/", "");
                        }

                        // parseLong throws for non-digits such as "12a" or for values outside the
                        // long range. The catch below handles both with the same toast as a
                        // missing id.
                        try {
                            long userId = Long.parseLong(stUserId);
                            // A parsed id of zero or below, such as "-3" or "0", opens nothing and
                            // shows no toast, but still falls through to return true.
                            if (userId > 0) {
                                Intent intent = new Intent(ctx, PromoterDetailActivity.class);
                                intent.putExtra(PROMOTER_INFO_USER_ID, userId);
                                intent.putExtra(PROMOTER_INFO_USER_NAME, stUserName);
                                intent.putExtra(PROMOTER_INFO_USER_NICK, stNickName);
                                intent.putExtra(PROMOTER_INFO_USER_AVATAR, stAvatar);
                                intent.putExtra(PROMOTER_INFO_USER_MOBILE, stMobile);
                                // The activity receives the id as a long extra and the other
                                // fields as String extras, which may be null.
                                ctx.startActivity(intent);
                            }
                        } catch (NumberFormatException e) {
                            ToastUtils.makeText(ctx, ctx.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                            return false;
                        }
                        return true;
                    }
                })
        );
        return specList;
    }
}
