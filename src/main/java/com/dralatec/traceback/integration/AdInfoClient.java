/*
 * Fetches an advertising id and a limit-ad-tracking flag from a bound service and returns them as
 * an AdInfo. getAdInfo checks that a package is installed, binds a service by intent, and blocks
 * until ServiceWaiter's one-slot queue receives the binder. It then wraps the binder in
 * ServiceProxy, which runs two synchronous transactions, and unbinds in every case. The intent
 * action, the package, the interface token and the exception messages all come from decode or
 * decrypt at run time. Any failure leaves getAdInfo unchecked through sneakyThrow.
 */
package com.dralatec.traceback.integration;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public final class AdInfoClient {

    /**
     * Grid width used by decode: a char c sits at row c / radix and column c % radix, and table is
     * read as rows of radix entries.
     */
    private static char radix = 0x06;
    private static char[] table = {};
    private static int counter = 0;
    private static int counterAlt = 1;

    /**
     * Holds the result of one service query; only the two-argument constructor sets the fields, so
     * the public no-argument one leaves them null and false.
     */
    public static final class AdInfo {
        String advertisingId;
        private boolean limitAdTracking;

        AdInfo(String advertisingId, boolean limitAdTracking) {
            this.advertisingId = advertisingId;
            this.limitAdTracking = limitAdTracking;
        }

        public AdInfo() {
        }
    }

    /**
     * Hands the binder from the service-connection callback to the thread blocked in getAdInfo;
     * getAdInfo sets connected so that a waiter is never used twice.
     */
    static final class ServiceWaiter implements ServiceConnection {
        final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
        boolean connected = false;

        private ServiceWaiter() {
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // With a capacity of one, put blocks if a second binder arrives before the first
                // is taken; an interrupt drops the binder and leaves the caller waiting in take.
                binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        /**
         * Disconnection is ignored, so a caller already blocked in take keeps waiting.
         */
        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Client side of a binder interface: each call writes the interface token and its arguments,
     * transacts, and lets readException rethrow a remote failure before the reply is read.
     */
    static final class ServiceProxy implements IInterface {

        private static int counter = 0;
        private static int counterAlt = 1;
        private static char radix = 0x43CA;
        private IBinder binder;

        public ServiceProxy(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public final IBinder asBinder() {
            return binder;
        }

        public final String getAdvertisingId() throws RemoteException {
            // Both parcels come from the pool and are recycled in finally, even when transact or
            // readException throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(decrypt("", "", "").intern());
                // Transaction code 1 with flags 0 is a synchronous call that waits for the reply.
                binder.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        public final boolean isLimitAdTrackingEnabled() throws RemoteException {
            boolean limitAdTracking = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(decrypt("", "", "").intern());
                int step = counter + 117;
                counterAlt = step % 128;
                // Both 99 and 88 fall to default, so the transaction always runs.
                switch (step % 2 == 0 ? 99 : 88) {
                    default:
                        data.writeInt(1);
                        binder.transact(2, data, reply, 0);
                        reply.readException();
                        // Any nonzero reply int means true; case 1 falls through to break.
                        switch (reply.readInt() != 0 ? 1 : 0) {
                            case 1:
                                limitAdTracking = true;
                            default:
                                break;
                        }
                }
                int next = counterAlt + 27;
                counter = next % 128;
                // Both branches reach default, so the method always returns the flag it read.
                switch (next % 2 == 0 ? 0 : 1) {
                    default:
                        return limitAdTracking;
                }
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        /**
         * Builds the output one char at a time: KeyStream.advance first updates stateChars for
         * position i, then the output is the data char XOR stateChars[(i + 3) % 4] XOR radix. For
         * example, i = 0 reads stateChars[3] and i = 1 reads stateChars[0]. The output length
         * equals the data length, the state needs at least four chars and the key at least three.
         */
        private static String decrypt(String state, String key, String data) {
            int step = counter + 119;
            counterAlt = step % 128;
            char[] dataChars = data.toCharArray();
            step = counter + 91;
            counterAlt = step % 128;
            char[] keyChars = key.toCharArray();
            step = counter + 93;
            counterAlt = step % 128;
            char[] stateChars = state.toCharArray().clone();
            char[] keyCopy = keyChars.clone();
            // The first state char is toggled by a fixed mask before any key-stream step.
            stateChars[0] ^= 0x8c73;
            keyCopy[2] = keyCopy[2];
            int length = dataChars.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                step = counter + 41;
                counterAlt = step % 128;
                // the key stream state is advanced before each character
                KeyStream.advance(stateChars, keyCopy, i);
                result[i] = (char) (((long) (dataChars[i] ^ stateChars[(i + 3) % 4])) ^ radix);
            }
            return new String(result);
        }
    }

    /**
     * Must run off the main thread because it blocks until the service connects. getPackageInfo
     * throws when the package is missing, and that exception is rethrown as is.
     */
    public static AdInfo getAdInfo(Context ctx) {
        try {
            // Looper.myLooper() is null on a thread without a looper, so such threads also pass
            // this check.
            switch (Looper.myLooper() != Looper.getMainLooper() ? 26 : 36) {
                case 36:
                    throw new IllegalStateException(decode((byte) 87, "", 37).intern());
                default:

                    try {
                        ctx.getPackageManager().getPackageInfo(decode((byte) 80, "", 19).intern(), 0);
                    } catch (Exception e2) {
                        throw e2;
                    }
                    ServiceWaiter waiter = new ServiceWaiter();
                    Intent intent = new Intent(decode((byte) 104, "", 51).intern());
                    intent.setPackage(decode((byte) 17, "", 22).intern());
                    // Flag 1 is Context.BIND_AUTO_CREATE; a false result means nothing was bound,
                    // so an IOException is thrown before any unbind.
                    switch (!ctx.getApplicationContext().bindService(intent, waiter, 1) ? 75 : 41) {
                        case 75:
                            throw new IOException(decode((byte) 72, "", 29).intern());
                        default:
                            int step = counter + 49;
                            counterAlt = step % 128;
                            try {
                                if (waiter.connected) {
                                    throw new IllegalStateException();
                                }
                                waiter.connected = true;

                                // Waits with no timeout until onServiceConnected puts the binder.
                                IBinder binder = waiter.binderQueue.take();
                                ServiceProxy proxy = new ServiceProxy(binder);
                                // Java evaluates arguments left to right, so the id transaction
                                // runs before the flag transaction.
                                return new AdInfo(proxy.getAdvertisingId(), proxy.isLimitAdTrackingEnabled());
                            } catch (Exception e) {
                                throw e;
                            } finally {
                                // Runs after a successful bind whether both transactions succeed
                                // or any step throws.
                                ctx.getApplicationContext().unbindService(waiter);
                            }
                    }
            }
        } catch (Throwable thrown) {
            // Rethrows the original Throwable unwrapped, so checked exceptions such as IOException
            // or RemoteException reach callers even though none are declared.
            throw sneakyThrow(thrown);
        }
    }

    // Digraph substitution over the lookup table, similar to a Playfair cipher.
    private static String decode(byte shift, String data, int length) {
        // Cases for each pair: equal chars are both shifted down by shift; chars in the same
        // column take the entries one row up, with wrap; chars in the same row take the entries
        // one column left, with wrap; otherwise the columns swap. For example, with radix 6 the
        // pair 7 and 14 (row 1 col 1, row 2 col 2) becomes table[8] and table[13].
        int step = counterAlt + 27;
        counter = step % 128;
        char[] dataChars = data.toCharArray();
        char[] keyTable = table;
        char mod = radix;
        char[] decoded = new char[length];

        // an odd trailing character is only shifted
        if (length % 2 != 0) {
            length--;
            decoded[length] = (char) (dataChars[length] - shift);
        }

        if (length > 1) {
            step = counterAlt + 13;
            counter = step % 128;
            for (int index = 0; index < length; index += 2) {
                char character = dataChars[index];
                char nextChar = dataChars[index + 1];

                if (character == nextChar) {
                    step = counter + 79;
                    counterAlt = step % 128;
                    decoded[index] = (char) (character - shift);
                    decoded[index + 1] = (char) (nextChar - shift);
                } else {
                    int row1 = character / mod;
                    int col1 = character % mod;
                    int row2 = nextChar / mod;
                    int col2 = nextChar % mod;

                    if (col1 != col2) {
                        if (row1 != row2) {
                            decoded[index] = keyTable[row1 * mod + col2];
                            decoded[index + 1] = keyTable[col1 + row2 * mod];
                        } else {
                            int prevCol1 = (col1 + mod - 1) % mod;
                            int prevCol2 = (col2 + mod - 1) % mod;
                            decoded[index] = keyTable[prevCol1 + row1 * mod];
                            decoded[index + 1] = keyTable[prevCol2 + row2 * mod];
                        }
                    } else {
                        int prev1 = (row1 + mod - 1) % mod;
                        int prev2 = (row2 + mod - 1) % mod;
                        decoded[index] = keyTable[prev1 * mod + col1];
                        decoded[index + 1] = keyTable[prev2 * mod + col2];
                    }
                }
            }
        }

        return new String(decoded);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure removes the cast at run time; the RuntimeException return type lets callers
        // write throw so the compiler sees the path end.
        throw (T) thrown;
    }
}
