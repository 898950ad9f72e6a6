/*
 * Singleton registry that fans out SDK events to registered listener objects: kick-off, kick-out,
 * connection, network status, account and user changes. Each event kind has its own synchronized
 * set with a register method, an unregister method and one or more notify methods. Every notify
 * copies its set under the set's own lock and sorts the copy so that higher priority values run
 * first. It then calls each listener, catching and printing any Exception so that one failing
 * listener does not stop the rest.
 */
package com.quavivik.ralnotor.account.notify;

import android.content.Context;

import com.quavivik.ralnotor.account.network.NetworkStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CCAccountNotifyManager {

    /**
     * Collections.synchronizedSet locks on the wrapper itself, so the explicit synchronized blocks
     * below share one lock with the set's own methods. The listener classes do not override
     * equals, so duplicates are found by identity, and registering the same instance twice keeps a
     * single entry.
     */
    private final Set<OnKickOffListener> kickOffListenerSet = Collections.synchronizedSet(new HashSet<OnKickOffListener>());
    private final Set<OnKickOutListener> kickOutListenerSet = Collections.synchronizedSet(new HashSet<OnKickOutListener>());
    private final Set<OnConnectChangedListener> connectChangedListenerSet = Collections.synchronizedSet(new HashSet<OnConnectChangedListener>());
    private final Set<OnNetworkStatusChangedListener> networkStatusChangedListenerSet = Collections.synchronizedSet(new HashSet<OnNetworkStatusChangedListener>());
    private final Set<OnAccountChangedListener> accountChangedListenerSet = Collections.synchronizedSet(new HashSet<OnAccountChangedListener>());
    private final Set<OnUserChangedListener> userChangedListenerSet = Collections.synchronizedSet(new HashSet<OnUserChangedListener>());

    private CCAccountNotifyManager() {}

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that thread-safe without locking.
     */
    private static class Holder {
        public static final CCAccountNotifyManager instance = new CCAccountNotifyManager();
    }

    public static CCAccountNotifyManager getInstance() {
        return Holder.instance;
    }

    /**
     * Empties only the kick-off, kick-out, connect and network-status sets; account and user
     * listeners stay registered.
     */
    public void destroy() {
        kickOffListenerSet.clear();

        kickOutListenerSet.clear();

        connectChangedListenerSet.clear();

        networkStatusChangedListenerSet.clear();
    }

    public void registerKickOffListener(OnKickOffListener onKickOffListener) {
        synchronized (kickOffListenerSet) {
            kickOffListenerSet.add(onKickOffListener);
        }
    }

    public void unregisterKickOffListener(OnKickOffListener onKickOffListener) {
        synchronized (kickOffListenerSet) {
            kickOffListenerSet.remove(onKickOffListener);
        }
    }

    public void notifyKickOff() {
        // The lock is held for the whole dispatch, so registrations from other threads wait until
        // every listener has run. A listener that registers or unregisters on the same thread
        // re-enters the lock and changes the set, not the copy being iterated.
        synchronized (kickOffListenerSet) {
            List<OnKickOffListener> list = new ArrayList<>();
            list.addAll(kickOffListenerSet);
            // compareTo subtracts this listener's priority value from the other's, so the list
            // runs highest value first: values 5, 1 and 3 are called in the order 5, 3, 1.
            // Priorities must be non-null once two or more listeners are registered, because the
            // sort reads them.
            Collections.sort(list);
            for (OnKickOffListener listener : list) {
                try {
                    listener.onKickOff();
                } catch (Exception e) {
                    // Only Exception is caught; an Error thrown by a listener leaves the loop and
                    // reaches the caller.
                    e.printStackTrace();
                }
            }

        }
    }

    public void registerKickOutListener(OnKickOutListener kickOutListener) {
        synchronized (kickOutListenerSet) {
            kickOutListenerSet.add(kickOutListener);
        }
    }

    public void unregisterKickOutListener(OnKickOutListener kickOutListener) {
        synchronized (kickOutListenerSet) {
            kickOutListenerSet.remove(kickOutListener);
        }
    }

    /**
     * errorInfo goes unchanged to every listener, in priority order.
     */
    public void notifyKickOut(String errorInfo) {
        synchronized (kickOutListenerSet) {
            List<OnKickOutListener> list = new ArrayList<>();
            list.addAll(kickOutListenerSet);
            Collections.sort(list);
            for (OnKickOutListener listener : list) {
                try {
                    listener.kickOut(errorInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void registerConnectChangedListener(OnConnectChangedListener onConnectChangedListener) {
        synchronized (connectChangedListenerSet) {
            connectChangedListenerSet.add(onConnectChangedListener);
        }
    }

    public void unregisterConnectChangedListener(OnConnectChangedListener onConnectChangedListener) {
        synchronized (connectChangedListenerSet) {
            connectChangedListenerSet.remove(onConnectChangedListener);
        }
    }

    /**
     * The three connection notifies share one set and differ only in which callback they invoke.
     */
    public void notifyConnected() {
        synchronized (connectChangedListenerSet) {
            List<OnConnectChangedListener> list = new ArrayList<>();
            list.addAll(connectChangedListenerSet);
            Collections.sort(list);
            for (OnConnectChangedListener listener : list) {
                try {
                    listener.connected();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void notifyConnectBroken() {
        synchronized (connectChangedListenerSet) {
            List<OnConnectChangedListener> list = new ArrayList<>();
            list.addAll(connectChangedListenerSet);
            Collections.sort(list);
            for (OnConnectChangedListener listener : list) {
                try {
                    listener.connectBroken();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void notifyConnectIng() {
        synchronized (connectChangedListenerSet) {
            List<OnConnectChangedListener> list = new ArrayList<>();
            list.addAll(connectChangedListenerSet);
            Collections.sort(list);
            for (OnConnectChangedListener listener : list) {
                try {
                    listener.connectIng();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void registerNetworkStatusChangedListener(OnNetworkStatusChangedListener onNetworkStatusChangedListener) {
        synchronized (networkStatusChangedListenerSet) {
            networkStatusChangedListenerSet.add(onNetworkStatusChangedListener);
        }
    }

    public void unregisterNetworkStatusChangedListener(OnNetworkStatusChangedListener onNetworkStatusChangedListener) {
        synchronized (networkStatusChangedListenerSet) {
            networkStatusChangedListenerSet.remove(onNetworkStatusChangedListener);
        }
    }

    /**
     * Both network guarders call this method: the callback-based one calls it on the main thread
     * and the service-based one on the broadcast thread. ctx is handed to each listener as is.
     */
    public void notifyNetworkStatusChanged(Context ctx, NetworkStatus networkStatus) {
        synchronized (networkStatusChangedListenerSet) {
            List<OnNetworkStatusChangedListener> list = new ArrayList<>();
            list.addAll(networkStatusChangedListenerSet);
            Collections.sort(list);
            for (OnNetworkStatusChangedListener listener : list) {
                try {
                    listener.onNetworkStatusChanged(ctx, networkStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Account listeners use a deprecated listener type but are dispatched the same way.
     */
    public void registerAccountChangedListener(OnAccountChangedListener onAccountChangedListener) {
        synchronized (accountChangedListenerSet) {
            accountChangedListenerSet.add(onAccountChangedListener);
        }
    }

    public void unregisterAccountChangedListener(OnAccountChangedListener onAccountChangedListener) {
        synchronized (accountChangedListenerSet) {
            accountChangedListenerSet.remove(onAccountChangedListener);
        }
    }

    public void notifyAccountChanged() {
        synchronized (accountChangedListenerSet) {
            List<OnAccountChangedListener> list = new ArrayList<>();
            list.addAll(accountChangedListenerSet);
            Collections.sort(list);
            for (OnAccountChangedListener listener : list) {
                try {
                    listener.onAccountChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void registerUserChangedListener(OnUserChangedListener onUserChangedListener) {
        synchronized (userChangedListenerSet) {
            userChangedListenerSet.add(onUserChangedListener);
        }
    }

    public void unregisterUserChangedListener(OnUserChangedListener onUserChangedListener) {
        synchronized (userChangedListenerSet) {
            userChangedListenerSet.remove(onUserChangedListener);
        }
    }

    /**
     * Works like the other notifies; destroy does not remove these listeners.
     */
    public void notifyUserChanged() {
        synchronized (userChangedListenerSet) {
            List<OnUserChangedListener> list = new ArrayList<>();
            list.addAll(userChangedListenerSet);
            Collections.sort(list);
            for (OnUserChangedListener listener : list) {
                try {
                    listener.onUserChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
