/*
 * Turns ConnectivityManager network callbacks into NetworkStatus notifications for the account
 * listeners. Each callback pushes a status into a PublishSubject. One subscription keeps the
 * latest status per 300 ms window, moves to the main thread, marks the action session broken on
 * none or unknown, and then notifies CCAccountNotifyManager. startGuarder first calls stopGuarder,
 * then builds the subject, the subscription and the callback in that order, so a second start
 * replaces the old registration instead of adding another.
 */
package com.quavivik.ralnotor.account.network.guarder;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.network.NetworkStatus;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.hjaction.client.HJActionSession;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class NetworkGuarder21PlusImpl implements NetworkStatusGuarder {

    private Context application;

    public NetworkGuarder21PlusImpl(Application application) {
        this.application = application;
    }

    private PublishSubject<NetworkStatus> networkStatusSubject;

    private CompositeDisposable compositeDisposable;

    @Override
    public void startGuarder(Context ctx) {
        stopGuarder(ctx);

        networkStatusSubject = PublishSubject.create();

        compositeDisposable = new CompositeDisposable();
        // If onLost emits none and onAvailable emits wifi within the same 300 ms window, only wifi
        // reaches the listeners, so a quick network switch is not reported as a drop.
        compositeDisposable.add(networkStatusSubject
            .throttleLast(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<NetworkStatus>() {
                @Override
                public void accept(NetworkStatus networkStatus) throws Exception {
                    LogUtils.d("cc_account_sdk", "send: networkStatus = " + networkStatus);

                    // Both none and unknown end the action session for the SDK user before any
                    // listener hears of the change.
                    if (NetworkStatus.none == networkStatus || NetworkStatus.unknown == networkStatus) {
                        HJActionSession.getInstance().broken(CCAccountSDK.getInstance().getUserId());
                    }

                    CCAccountNotifyManager.getInstance().notifyNetworkStatusChanged(application.getApplicationContext(), networkStatus);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    // Errors, including one thrown by the consumer above, are only logged. The
                    // subscription ends with them, so no further status is delivered until the
                    // next start.
                    LogUtils.d("cc_account_sdk", e.getMessage());
                }
            })
        );

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        NetworkRequest request = builder.build();
        connectivityManager = (ConnectivityManager) ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onLost(Network network) {
                super.onLost(network);
                LogUtils.d("cc_account_sdk", "onLost");

                // Another network that is still connected is reported instead of none.
                NetworkStatus networkStatus = NetworkStatus.none;
                // Fields are read once into locals, so a concurrent stopGuarder cannot null them
                // between the check and the use.
                ConnectivityManager cm = connectivityManager;
                if (cm != null) {
                    for (Network other : cm.getAllNetworks()) {
                        // The lost network is skipped, and the first other connected network in
                        // getAllNetworks order wins, so losing wifi while mobile stays connected
                        // reports mobile rather than none.
                        NetworkInfo ni = other.equals(network) ? null : cm.getNetworkInfo(other);
                        if (ni != null && ni.isConnected()) {
                            networkStatus = toStatus(ni);
                            break;
                        }
                    }
                }

                PublishSubject<NetworkStatus> subject = networkStatusSubject;
                if (subject != null) {
                    subject.onNext(networkStatus);
                }
            }

            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);

                ConnectivityManager cm = connectivityManager;
                if (cm == null) {
                    return;
                }

                NetworkInfo ni = cm.getNetworkInfo(network);
                // A network with no info is reported as none, which marks the session broken.
                NetworkStatus networkStatus = ni == null ? NetworkStatus.none : toStatus(ni);

                LogUtils.d("cc_account_sdk", "onAvailable: networkStatus = " + networkStatus);
                PublishSubject<NetworkStatus> subject = networkStatusSubject;
                if (subject != null) {
                    subject.onNext(networkStatus);
                }
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                LogUtils.d("cc_account_sdk", "onUnavailable");
                PublishSubject<NetworkStatus> subject = networkStatusSubject;
                if (subject != null) {
                    subject.onNext(NetworkStatus.none);
                }
            }

        };

        connectivityManager.registerNetworkCallback(request, networkCallback);
    }

    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    public void stopGuarder(Context ctx) {
        // Unregistering first stops new events before the stream they feed is torn down.
        if (connectivityManager != null) {
            if (networkCallback != null) {

                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        }

        if (compositeDisposable != null) {

            compositeDisposable.clear();

            if (!compositeDisposable.isDisposed()) {
                compositeDisposable.dispose();
            }
        }

        connectivityManager = null;
        networkCallback = null;
        compositeDisposable = null;

        if (networkStatusSubject != null) {
            // The subject completes only after its subscription is gone, so the completion reaches
            // no listener. Nulling the field afterwards makes late callbacks skip their emit.
            networkStatusSubject.onComplete();
        }

        networkStatusSubject = null;
    }

    // Mobile and wifi by their type; any other connected type counts as unknown.
    private static NetworkStatus toStatus(NetworkInfo ni) {
        // Since the subscriber treats unknown like none, a connected network of another type, such
        // as ethernet, still marks the action session broken.
        if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkStatus.mobile;
        } else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStatus.wifi;
        }
        return NetworkStatus.unknown;
    }
}
