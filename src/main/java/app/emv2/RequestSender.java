/*
 * Carries a terminal's online requests: ISO 8583 messages over a plain or TLS socket using an ENQ,
 * STX, ETX and LRC byte protocol, and loyalty, coupon and QR calls over HTTPS through Retrofit.
 * One shared instance owns the socket, the request and response buffers and at most one pending
 * callback. startRequest prepares the transaction, and dispatchTransaction routes it by type to a
 * TokmobTask or to the ConnectTask and Pack8583Task pair, whose steps are ordered by the stage
 * counter in advanceState. Results go to the pending callback through dispatchResult, or to
 * TransController module codes when no callback is pending.
 */
package app.emv2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import app.TerminalApp;
import app.controller.TransController;
import app.card.util.Currencies;
import app.card.util.FormatUtils;
import app.payment.db.TokmobCouponTable;
import app.payment.db.TokmobQrTable;
import app.payment.db.TokmobSaleTable;
import app.payment.db.TransDetailInfo;
import app.settlement.ConfigStore;
import app.util.ByteArrayUtil;

import util.HexUtil;

import com.brarovik.cup_lib.api.CupApi;
import com.brarovik.cup_lib.api.EnumTransErrCode;
import com.brarovik.cup_lib.tokmob.TokmobService;
import com.brarovik.cup_lib.tokmob.bean.Data;
import com.brarovik.cup_lib.tokmob.bean.ErrorResponse;
import com.brarovik.cup_lib.tokmob.bean.TokmobCouponRedeemRequest;
import com.brarovik.cup_lib.tokmob.bean.TokmobEarnRequest;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetCouponRequest;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetCouponResponse;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetQrRequest;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetQrResponse;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetRedeemRequest;
import com.brarovik.cup_lib.tokmob.bean.TokmobGetRedeemResponse;
import com.brarovik.cup_lib.tokmob.bean.TokmobLoginRequest;
import com.brarovik.cup_lib.tokmob.bean.TokmobLoginResponse;
import com.brarovik.cup_lib.tokmob.bean.TokmobQrRefundReq;
import com.brarovik.cup_lib.tokmob.bean.TokmobQrSelectReq;
import com.brarovik.cup_lib.tokmob.bean.TokmobQrSelectResp;
import com.brarovik.cup_lib.tokmob.bean.TokmobQrStatusReq;
import com.brarovik.cup_lib.tokmob.bean.TokmobQrStatusResp;
import com.brarovik.cup_lib.tokmob.bean.TokmobRedeemRequest;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import http.HttpLogger;

import iso.IsoPacker;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLSocket;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ssl.SslHelper;


/**
 * Sends packed 8583 requests to the host over a socket and Tokmob requests over HTTPS,
 * then reports the result to the pending callback or to the transaction controller.
 **/
public final class RequestSender extends PrinterBase implements Handler.Callback {
    private static final String TAG = "DataCommService";

    /**
     * Set by getInstance; startRequest and waitForIdle read this field directly, so getInstance
     * must have run before either of them is called.
     */
    public static RequestSender instance;

    /**
     * Host connection for 8583 exchanges, null while closed. connect reuses it while it is still
     * connected, and closeSocket(false) leaves it open when config flag 80 is set, so one
     * connection can carry several requests.
     */
    public Socket socket = null;


    /**
     * Packed request from IsoPacker. ConnectTask also hands this same array to runEnqExchange as
     * the response buffer, which zeroes it after sending, so its length caps the size of a reply.
     */
    public byte[] requestData;
    /**
     * Request byte count; runEnqExchange resets it to 0 and reuses it to count the reply bytes it
     * stores.
     */
    public int packedLength;
    /**
     * 0 after dispatchTransaction resets it, 1 while packing, 2 when packing succeeded, 3 when it
     * failed; ConnectTask sends only when it finds 2.
     */
    public int packState = 0;
    /**
     * Cleared at the start of each 8583 run, then pointed at the request buffer, and after a frame
     * passes its LRC check replaced by a new array holding only the message body for
     * IsoPacker.unpack.
     */
    public byte[] responseData;

    /**
     * Non-null means a request is pending and startRequest answers "service busy". It is set under
     * the instance lock, cleared under the class lock and read without a lock in waitForIdle, so
     * volatile keeps those reads current.
     */
    public volatile CupApi.SendRequestCallback sendCallback;


    // current step of the connect / pack / exchange sequence, see advanceState()
    public int stage = 1;

    /**
     * Certificate file names from the app files directory that connectSocket trusts for the TLS
     * socket when config flag 106 is set; loadCertificates matches files by exact name.
     */
    public static final ServerCertNames serverCertNames = new ServerCertNames() {{
        add("GO-DADDY-Chain.crt");
        add("pos.arabbank.pos.crt");
        add("rCA.crt");
        add("twover.arabbank.com.crt");
        add("WPS.arabbank.com-2018.crt");
        add("abpos.arabbank.com.crt");
    }};

    /**
     * Certificate file names loaded for the HTTPS client in TokmobTask; test mode skips loading
     * them and passes null to SslHelper.create.
     */
    public static final LoyaltyCertNames loyaltyCertNames = new LoyaltyCertNames() {{
        add("loyalty_arabbank_com.crt");
        add("loyaltystg_chain.crt");
    }};



    /**
     * Distinct list types give each name set its own static type; loadCertificates accepts any
     * ArrayList and only uses contains.
     */
    public static class ServerCertNames extends ArrayList<String> {}
    public static class LoyaltyCertNames extends ArrayList<String> {}




    /**
     * One instance of each task is reused for every 8583 request; the stage counter keeps a second
     * run from starting before the first returns to stage 1.
     */
    public final ConnectTask connectTask = new ConnectTask();
    public final Pack8583Task pack8583Task = new Pack8583Task();

    /**
     * Lazily creates the shared instance under the class lock, so concurrent first calls still get
     * one object.
     */
    public static RequestSender getInstance() {
        synchronized (RequestSender.class) {
            if (instance == null) {
                instance = new RequestSender();
            }
        }
        return instance;
    }


    /**
     * Hands a finished result to the pending callback and returns true, or returns false when
     * nothing is pending so the caller can send a TransController module code instead.
     */
    public static boolean dispatchResult(RequestSender rs, int resultCode, String resultDescription) {
        synchronized (RequestSender.class) {
            boolean rc = false;
            if (rs.sendCallback != null) {
                Log.i(TAG, "perform single request call back " + resultCode);
                TerminalApp app = ServiceContext.app;
				// The clone is taken before restoreTrans runs, so the callback sees the
				// transaction as it stood at the end of the request rather than the restored one.
				TransDetailInfo currentTrans = app.currentTrans.clone();
				app.restoreTrans();
                CupApi.SendRequestCallback callback = rs.sendCallback;
                // Cleared before onResult so the callback can call startRequest for the next
                // request without being answered "service busy".
                rs.sendCallback = null;
                callback.onResult(resultCode, resultDescription, currentTrans);
                // Wakes a thread blocked in waitForIdle on the same class monitor.
                RequestSender.class.notifyAll();
                rc = true;
            }
            return rc;
        }
    }

    /**
     * Handler callback: 107010 starts the current transaction, 107020 forces the socket closed,
     * and 307010 delivers an extra packed block. It returns true for every message, known or not.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        Log.d(TAG, "Received message: " + msg);
        switch (msg.what) {
            case 107010:
                dispatchTransaction();
                break;
            case 107020:
                closeSocket(true);
                break;
            case 307010: {
                Bundle bundle = (Bundle) msg.obj;
                byte[] bt8583 = bundle.getByteArray("aOutput");
                // Set to failed first, so a nonzero arg1 leaves the pack marked failed and only a
                // zero arg1 marks it packed.
                packState = 3;
                int info = msg.arg1;
                if (info == 0) {

                    byte[] des = requestData;
                    int desPos = packedLength;
                    byte[] src = bt8583;
                    final int size = bt8583.length;
                    int srcPos = 0;


                    // Yields -1 when there is no request buffer, -3 when the block does not fit
                    // after packedLength, otherwise the block size, or 0 for an empty block.
                    // Example: a 512-byte buffer, packedLength 200 and an 8-byte block give 8, so
                    // bytes 200 to 207 are filled.
                    int desLength = des == null ? -1 : ((desPos >= 0 && des.length >= desPos + size) ? (bt8583.length >= size + srcPos ? (size > 0 ? size : 0) : -4) : -3);

                    if (desLength > 0) {
                        // When the block is the request array itself, the copy runs from the end
                        // backwards so overlapping bytes are read before they are overwritten; at
                        // offset 0 source and target coincide and nothing moves.
                        if( des == src && desPos >= 0 ) {
                            if( desPos != 0 ) {
                                int count = size;
                                desPos += count;
                                srcPos += count;
                                while( --count >= 0 ) {
                                    des[--desPos] = src[--srcPos];
                                }
                            }
                        }
                        else {
                            while (--desLength >= 0) {
                                des[desPos++] = src[srcPos++];
                            }
                        }
                    }

                    // Eight is added whether or not the copy above ran; in the example
                    // packedLength goes from 200 to 208.
                    packedLength += 8;
                    packState = 2;
                }
                // Moves stage 4 to 5 as Pack8583Task does, which releases ConnectTask waiting in
                // advanceState(5, 6).
                advanceState(4, 5);
                break;
            }
            default:
                break;
        }
        return true;
    }


    // check network connection
    public final boolean isNetworkAvailable() {
        // With flag 105 set, which connect always sets, "available" means the socket exists and is
        // connected; otherwise any network reported as CONNECTED by the system counts.
        final ConfigStore config = ServiceContext.config;
        if (config.getFlag(105)) {  // use socket
            if (socket == null || !socket.isConnected()) {
                return false;
            } else {
                return true;
            }
        } else {
            ConnectivityManager connectivityManager = ((ConnectivityManager) TerminalApp.appContext.getSystemService(Context.CONNECTIVITY_SERVICE));
            if (connectivityManager != null) {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }


    /**
     * A true argument always closes. A false argument closes only when config flag 80 is not set,
     * which keeps the socket for the next request.
     */
    public final void closeSocket(boolean reportError) {
        final ConfigStore config = ServiceContext.config;
        if (reportError || !config.getFlag(80)) {
            try {
                if (socket != null) {
                    Log.i(TAG, "close socket");
                    socket.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "close socket exception");
                e.printStackTrace();
            } finally {
                // Cleared even when close throws, so isNetworkAvailable reports no connection and
                // connect opens a fresh socket next time.
                socket = null;
            }
        }
    }
    // make connection
    public final void connect()
    {
        // Opens the host connection unless a kept socket is still connected: server 1 is config
        // string 3 and port 18, server 2 is string 4 and port 19, and the timeout is config int 13
        // in seconds.
        final ConfigStore config = ServiceContext.config;
        // Forcing socket mode makes isNetworkAvailable and connectSocket take their socket
        // branches for the rest of this request.
        config.setFlag(105, true);  // connect through a socket
        Log.d(TAG, "makeConnection " + config.getString(3) + ":" + config.getInt(18));
        final int timeoutSec = config.getInt(13);
        TransController.sendToModule(701080);
        if (!isNetworkAvailable()) {
            // try to connect to server1
            final int timeoutMs = timeoutSec * 1000;
            String address = config.getString(3);
            if (!connectSocket(config.getInt(18), timeoutMs, address)) {
                // connect server2
                if (!config.getString(4).equals("")) {
                    TransController.sendToModule(701080);
                    address = config.getString(4);
                    connectSocket(config.getInt(19), timeoutMs, address);
                }
            }
        }
    }

    // waits until the current stage is fromState, then moves to toState
    public final synchronized void advanceState(int fromState, int toState) {
        // A loop rather than a single check, because notifyAll wakes every waiter and only the one
        // whose fromState matches may go on; an interrupt is logged and the wait resumes.
        while (stage != fromState) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        stage = toState;
        // Every stage change wakes all waiters, since ConnectTask, Pack8583Task and the posted
        // starter wait on this monitor for different stages.
        notifyAll();
        Log.d(TAG, "proceed(): " + PrinterStates.stateName(fromState) + " to " + PrinterStates.stateName(toState));
    }

    /**
     * Packs the request while ConnectTask connects; it may start only after ConnectTask has moved
     * the stage from 2 to 3.
     */
    public final class Pack8583Task implements Runnable {
        @Override
        public final void run() {
            advanceState(3, 4);
            Log.i(TAG, "Pack8583Thread start");
            packState = 1;
            try {
                if (IsoPacker.pack()) {
                    // Length and data are read only after a successful pack, so a failed pack
                    // leaves the previous buffer but packState 3.
                    packedLength = IsoPacker.getPackedLength();
                    requestData = IsoPacker.getPackedData();
                    packState = 2;
                }
                else {
                    Log.e(TAG, "Pack8583 Failed");
                    packState = 3;
                    TransController.sendToModule(701030);
                }
            }catch (Exception e) {
                Log.e(TAG, "Pack8583 Exception");
                packState = 3;
                TransController.sendToModule(701030);
                e.printStackTrace();
            }
            // Runs after success, failure or exception alike, so ConnectTask, blocked until stage
            // 5, is always released.
            advanceState(4, 5);
        }
    }

    /**
     * Connects, waits for packing, exchanges the framed message, unpacks the reply and reports one
     * result, then returns the stage to 1.
     */
    public final class ConnectTask implements Runnable {

        @Override
        public final void run() {
            int result = 0;
            advanceState(2, 3);
            final TerminalApp app = ServiceContext.app;
            // Reset here because connect and connectSocket signal failure only through commError.
            app.commError = false;
            responseData = null;

            // connect runs in parallel with Pack8583Task, which has been released by the 2 to 3
            // step above.
            connect();
            // Blocks until packing has finished, whichever way it ended.
            advanceState(5, 6);

            boolean needClose;
            if (isNetworkAvailable() && !app.commError) {
                // connect service ok
                Log.d(TAG, "Connected");
                TransController.sendToModule(701010);
                // A failed pack is treated as a communication error. Because commError stays true,
                // the check below also runs: dispatchResult then finds no pending callback and
                // module code 701050 is sent after the package error.
                app.commError = (packState != 2);
                if (app.commError) {
                    Log.d(TAG, "package8583 error");
                    boolean rc = dispatchResult(RequestSender.this, -4, "package error");
                    if(!rc) {
                        TransController.sendToModule(701030);
                    }
                    needClose = true;
                } else {    // pack 8583 succeed
                    Log.d(TAG, "package8583 OK");
                    // The request array doubles as the response buffer that runEnqExchange fills.
                    responseData = requestData;

                    try {
                        // An IOException from a read timeout or a socket closed by waitForIdle
                        // lands in the catch, which ends as "read error" (-3) below.
                        needClose = runEnqExchange();
                    } catch (Exception e) {
                        e.printStackTrace();
                        needClose = true;
                    }
                }
                // needClose false keeps the socket only if config flag 80 is set; true always
                // closes it.
                closeSocket(needClose);
            } else {
                // connect service failed
                needClose = true;
                app.commError = true;
            }

            // Result order: connection or pack failure gives -2, a good frame is unpacked to 0 or
            // -5, and a missing or bad frame gives -3; each falls back to a module code when no
            // callback is pending.
            if (ServiceContext.app.commError) {
                boolean rc = dispatchResult(RequestSender.this, -2, "connection error");
                if(!rc) {
                    TransController.sendToModule(701050);
                }
            } else if (!needClose) {
                Log.i(TAG, "onResult: resultCode = " + result);
                try {
                    // A nonzero unpack result is passed to the module with code 701040 when no
                    // callback is pending.
                    result = IsoPacker.unpack(responseData);
                    if (result != 0) {

                        boolean rc = dispatchResult(RequestSender.this, -5, "unpack error");
                        if(!rc) {
                            TransController.sendToModule(701040, result);
                        }
                    } else {

                        boolean rc = dispatchResult(RequestSender.this, 0, "");
                        if(!rc) {
                            TransController.sendToModule(701020);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "ISOPackager.unpack Exception");
                    e.printStackTrace();
                    boolean rc = dispatchResult(RequestSender.this, -5, "unpack error");
                    if(!rc) {
                        TransController.sendToModule(701040, EnumTransErrCode.Unpack8583Error.getCode());
                    }
                }finally {
                    // Only the unpack branch reaches stage 7, which matches the 7 to 1 step below
                    // taken when needClose and commError are both false.
                    advanceState(6, 7);
                }
            } else {
                boolean rc = dispatchResult(RequestSender.this, -3, "read error");
                if(!rc) {
                    TransController.sendToModule(701060);
                }
            }

            // Returning to stage 1 lets the next posted starter's advanceState(1, 2) proceed.
            if(!needClose && !ServiceContext.app.commError) {
                advanceState(7, 1);
            }else {
                advanceState(6, 1);
            }
        }
    }
    /**
     * One HTTPS call to the Tokmob service picked by type; results go straight to the supplied
     * callback, or through dispatchResult when built from the application's current state.
     */
    public final class TokmobTask implements Runnable {

        public final int type;
        /**
         * Selects the second set of config entries: URL 84, token 85, login id 86, password 87 and
         * login time 88 instead of 78 to 82.
         */
        public final boolean useAltKeys;

        /**
         * True for every constructor that takes a callback; false only for the one reading the
         * application state, which also resets commError and reports status codes.
         */
        public final boolean fromCallback;
        public final TransDetailInfo request;
        public CupApi.SendRequestCallback callback;
        public TokmobSaleTable merchantRequest;
        public TokmobCouponTable queryRequest;

        public TokmobQrTable loyaltyRequest;
        /**
         * Takes the transaction and all three request tables from the application, so the task
         * reads whatever they hold when it runs.
         */
        public TokmobTask(int type, boolean useAltKeys) {
            this.type = type;
            this.useAltKeys = useAltKeys;

            final TerminalApp app = ServiceContext.app;
            request = app.currentTrans;
            loyaltyRequest = app.saveTrans;
            merchantRequest = app.gemsBalance;
            queryRequest = app.tokmobSaleData;
            fromCallback = false;

        }
        public TokmobTask(int type, boolean useAltKeys, TransDetailInfo request, CupApi.SendRequestCallback callback) {
            this.type = type;
            this.useAltKeys = useAltKeys;


            this.request = request;
            this.callback = callback;
            fromCallback = true;
        }

        /**
         * Sale-table requests always use the primary config entries.
         */
        public TokmobTask(int type, TransDetailInfo request, TokmobSaleTable saleRequest, CupApi.SendRequestCallback callback) {
            this.type = type;
            this.useAltKeys = false;


            this.request = request;
            this.merchantRequest = saleRequest;
            this.callback = callback;
            fromCallback = true;
        }

        /**
         * QR-table requests always use the alternative config entries.
         */
        public TokmobTask(int type, TransDetailInfo request, TokmobQrTable qrRequest, CupApi.SendRequestCallback callback) {
            this.type = type;
            this.useAltKeys = true;


            this.request = request;
            this.loyaltyRequest = qrRequest;
            this.callback = callback;
            fromCallback = true;
        }

        /**
         * Coupon-table requests always use the primary config entries.
         */
        public TokmobTask(int type, TransDetailInfo request, TokmobCouponTable queryRequest, CupApi.SendRequestCallback callback) {
            this.type = type;
            this.useAltKeys = false;


            this.request = request;
            this.queryRequest = queryRequest;
            this.callback = callback;
            fromCallback = true;
        }

        @Override
        public final void run() {

            // Local copy so the finally block reports to the callback held when the run started.
            final CupApi.SendRequestCallback callback = this.callback;

            // Stays -3 unless a branch below sets 0 or an exception sets -2.
            int resultCode = -3;
            String respMsg = "";
            if (!fromCallback) {
                ServiceContext.app.commError = false;
            }
            // Cleared first so a stale message from an earlier request cannot stay if this run
            // fails early.
            request.setField6(null);
            if (!fromCallback) {
                ServiceContext.report(701080);
            }

            final TerminalApp app = ServiceContext.app;
            int httpRespCode = -1;
            try {
                // In test mode null certificate streams go to SslHelper.create; otherwise the
                // loyalty certificates found in the files directory are passed.
                final InputStream[] keyStores = app.testMode ? null : loadLoyaltyCerts(RequestSender.this, getLoyaltyCertNames());
                final SslHelper.SslParams sslConfig = SslHelper.create(keyStores, null, null);
                final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
                // Connect and read timeouts both use config int 13 in seconds.
                httpClientBuilder.connectTimeout(app.configStore.getInt(13), TimeUnit.SECONDS);
                httpClientBuilder.readTimeout(app.configStore.getInt(13), TimeUnit.SECONDS);
                httpClientBuilder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
                httpClientBuilder.hostnameVerifier(new TokenHostnameVerifier(0));
                HttpLogger httpLogger = new HttpLogger("OKHttpUtil");
                httpClientBuilder.addInterceptor(httpLogger);
                final OkHttpClient httpClient = httpClientBuilder.build();
                final ConfigStore config = app.config;
                String url = config.getString(useAltKeys ? 84 : 78);
                if (!url.endsWith("/")) {
                    url += "/";
                }
                final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                retrofitBuilder.client(httpClient);
                retrofitBuilder.baseUrl(url);
                retrofitBuilder.addConverterFactory( GsonConverterFactory.create() );
                final TokmobService service = retrofitBuilder.build().create(TokmobService.class);
                // The access token stored by a successful login under key 79 or 85 is sent as a
                // bearer header on every call except login.
                final String cfgToken = "Bearer "  +  app.config.getString( useAltKeys ? 85 : 79 );
                Response<TokmobLoginResponse> loginResp = null;
                Response<JsonObject> earnResp = null;
                Response<TokmobGetQrResponse> getMerchantResp = null;
                Response<TokmobGetRedeemResponse> redeemInfoResp = null;
                Response<?> redeemResp = null;
                Response<TokmobGetCouponResponse> getCouponRes = null;
                Response<?> redeemCouponRes = null;
                Response<TokmobQrStatusResp> qrStatusResp = null;
                Response<TokmobQrSelectResp> qrSelectRes = null;
                String httpMsg = "";
                ResponseBody errorBody = null;

                TokmobQrStatusResp qrStatusResponse = null;
                final Currencies.CurrencyInfo cnyInfo;
                // Currency minor units are looked up only for types that convert amounts: from the
                // sale table for 33 and 35, and from the QR table's code column for the QR types;
                // other types get null.
                if (type == 35 || type == 33)
                    cnyInfo = Currencies.findByNumericCode( Integer.parseInt(merchantRequest.getCurrencyCode()));
                else if( type == 38 || type == 40 || type == 39 || type == 41 || type == 42 || type == 44 )
                    cnyInfo = Currencies.findByNumericCode( Integer.parseInt(loyaltyRequest.getQrCode() ));
                else cnyInfo = null;

                switch (type) {
                    case 32:   // login
                        // Login credentials come from config 80 and 81, or 86 and 87 for the
                        // alternative set.
                        final String loginId = app.config.getString( useAltKeys ? 86 : 80);
                        final String loginPwd = app.config.getString( useAltKeys ? 87 : 81);
                        loginResp = service.login(new TokmobLoginRequest(loginId, loginPwd)).execute();
                        httpRespCode = loginResp.code();
                        httpMsg = loginResp.message();
                        if (httpRespCode == 200) {
                            final TokmobLoginResponse loginBody = (TokmobLoginResponse) loginResp.body();
                            // On success the login time and the new access token are saved for
                            // later calls and for the token header above.
                            app.config.setString(useAltKeys ? 88 : 82, System.currentTimeMillis() + "");
                            app.config.setString(useAltKeys ? 85 : 79, loginBody.getJwt().getAccessToken());
                            resultCode = 0;
                        } else {
                            errorBody = loginResp.errorBody();
                        }
                        break;
                    case 33: {   // earn
                        // Earned points are computed on the amount left after redemption, for
                        // example total 1500 and redeem 500 minor units give 1000, formatted by
                        // the currency's minor units and parsed back to a double.
                        final Double totalAmount = Double.parseDouble(FormatUtils.formatScaledGrouped(cnyInfo.getMinorUnits(), merchantRequest.getTotalAmt() - merchantRequest.getRedeemAmt(), false));
                        earnResp = service.earn(cfgToken,
                                new TokmobEarnRequest(
                                        totalAmount,
                                        merchantRequest.getInvoiceNum(),
                                        merchantRequest.getTimeStamp(),
                                        merchantRequest.getCountryPrefix(),
                                        merchantRequest.getMobile(),
                                        TextUtils.isEmpty(merchantRequest.getMobile()),
                                        merchantRequest.getCurrencyCode())).execute();
                        httpRespCode = earnResp.code();
                        httpMsg = earnResp.message();
                        // resultCode is 0 whatever the HTTP status; a non-200 reply still gets its
                        // error text into respMsg below.
                        resultCode = 0;
                        if (httpRespCode == 200) {
                            final JsonObject earnBody = earnResp.body();
                            if (earnBody != null) {
                                respMsg = earnBody.toString();
                            }
                        } else {
                            errorBody = earnResp.errorBody();
                        }
                        break;
                    }
                    case 34:   // redeem info
                        redeemInfoResp = service.getRedeemRequest(cfgToken,
                                new TokmobGetRedeemRequest(
                                        merchantRequest.getTimeStamp(),
                                        merchantRequest.getCountryPrefix(),
                                        merchantRequest.getMobile(),
                                        TextUtils.isEmpty(merchantRequest.getMobile()),
                                        merchantRequest.getQr())).execute();
                        httpRespCode = redeemInfoResp.code();
                        httpMsg = redeemInfoResp.message();
                        if (httpRespCode == 200) {
                            request.setRedeemResponse((TokmobGetRedeemResponse) redeemInfoResp.body());
                            resultCode = 0;
                        } else {
                            errorBody = redeemInfoResp.errorBody();
                        }
                        break;
                    case 35:   // redeem
                        // The id list is comma separated and empty items are skipped, so "12,,7,"
                        // becomes [12, 7]; a non-numeric item throws and ends in the general catch
                        // with -3.
                        final String[] idArr = merchantRequest.getRequestIdList().split(",");
                        final ArrayList<Integer> ids = new ArrayList<>();
                        for (String id : idArr) {
                            if (!TextUtils.isEmpty(id)) {
                                ids.add(Integer.parseInt(id));
                            }
                        }
                        Integer customerId =  Integer.parseInt(merchantRequest.getCustomId());
                        // Only the redeemed part is sent, converted with the same minor-unit
                        // formatting as the earn amount.
                        final Double redeemAmount = Double.parseDouble(FormatUtils.formatScaledGrouped(cnyInfo.getMinorUnits(), merchantRequest.getRedeemAmt(), false));
                        redeemResp = service.redeem(cfgToken,
                                new TokmobRedeemRequest(
                                        customerId,
                                        ids,
                                        redeemAmount,
                                        merchantRequest.getInvoiceNum())).execute();
                        httpRespCode = redeemResp.code();
                        httpMsg = redeemResp.message();
                        if (httpRespCode == 200) {
                            respMsg = redeemResp.message();
                            resultCode = 0;
                        } else {
                            errorBody = redeemResp.errorBody();
                        }
                        break;


                case 36:   // get coupon
                    // Looks a coupon up by its reference; the parsed reply is stored on the
                    // transaction for the caller.
                    getCouponRes = service.getCoupon(cfgToken, new TokmobGetCouponRequest( queryRequest.getCouponRef())).execute();
                    httpRespCode = getCouponRes.code();
                    httpMsg = getCouponRes.message();
                    if (httpRespCode == 200) {
                        request.setCouponResponse((TokmobGetCouponResponse) getCouponRes.body());
                        resultCode = 0;
                    } else {
                        errorBody = getCouponRes.errorBody();
                    }
                    break;
                    case 37:   // redeem coupon
                        // The customer coupon id must parse as an integer, otherwise the general
                        // catch reports -3.
                        final Integer intId = Integer.parseInt(queryRequest.getCustomerCouponId());
                        final String couponRef = queryRequest.getCouponRef();

                        redeemCouponRes = service.couponRedeem(cfgToken, new TokmobCouponRedeemRequest(intId,couponRef)).execute();
                        httpRespCode = redeemCouponRes.code();
                        httpMsg = redeemCouponRes.message();
                        if (httpRespCode == 200) {
                            respMsg = redeemCouponRes.message();
                            resultCode = 0;
                        } else {
                            errorBody = redeemCouponRes.errorBody();
                        }
                        break;

                    case 38:
                    case 40:   // merchant QR
                        final TokmobGetQrRequest qrReq = new TokmobGetQrRequest();
                        qrReq.setQRTerminalID(  loyaltyRequest.getCustomId()   );
                        // The QR table's code column holds the numeric currency code, sent as the
                        // currency and also used for the minor units above.
                        qrReq.setTransactionCurrency(Integer.parseInt( loyaltyRequest.getQrCode() ));
                        qrReq.setTransactionAmount(  Double.parseDouble(FormatUtils.formatScaled(cnyInfo.getMinorUnits(), loyaltyRequest.getAmount()) ));
                        getMerchantResp = service.getMerchantQr(cfgToken,qrReq).execute();
                        httpRespCode = getMerchantResp.code();
                        httpMsg = getMerchantResp.message();
                        if (httpRespCode == 200) {
                            respMsg = getMerchantResp.message();
                            final TokmobGetQrResponse qrResp = (TokmobGetQrResponse) getMerchantResp.body();
                            request.setQrResponse(qrResp);
                            if( qrResp != null ) {
                                // The tip value is converted back to minor units with the same
                                // currency and stored as the fee.
                                final String feeStr = "" + qrResp.getTransactionTipValue();
                                loyaltyRequest.setFee(FormatUtils.parseDecimalScaled(cnyInfo.getMinorUnits(), feeStr));

                                // Response values go into reused table columns. Status goes to
                                // TransStatus, merchant name to Mobile, number to CountryPrefix, display
                                // amounts to PayCode and RefNo, and the transaction code to
                                // OrderId.
                                loyaltyRequest.setTransStatus(qrResp.getTransactionStatus());
                                loyaltyRequest.setMobile(qrResp.getMerchantName());
                                loyaltyRequest.setCountryPrefix(qrResp.getNumber() );
                                loyaltyRequest.setStoreLabel( qrResp.getStoreLabel() );
                                loyaltyRequest.setTimeIssued( qrResp.getTimeIssued() );
                                loyaltyRequest.setCurrency( qrResp.getTransactionCurrencyCode() );
                                loyaltyRequest.setPayCode(  qrResp.getTransactionAmountDisplay() );
                                loyaltyRequest.setRefNo(   qrResp.getTransactionTipValueDisplay() );
                                loyaltyRequest.setTransactionId(qrResp.getTransactionID().intValue());
                                loyaltyRequest.setOrderId(qrResp.getTransactionCode());
                            }
                            resultCode = 0;
                        } else {
                            errorBody = getMerchantResp.errorBody();
                        }
                        break;

                    case 43:   // QR select
                        final TokmobQrSelectReq selectReq = new TokmobQrSelectReq();
                        selectReq.setTerminalID( loyaltyRequest.getCustomId() );
                        // The stored expiresAt value is sent as the transaction ID and the order
                        // id as the transaction code.
                        selectReq.setTransactionID( loyaltyRequest.getExpiresAt() );
                        selectReq.setTransactionCode( loyaltyRequest.getOrderId() );
                        qrSelectRes = service.qrSelect(cfgToken, selectReq).execute();
                        httpRespCode = qrSelectRes.code();
                        httpMsg = qrSelectRes.message();
                        if (httpRespCode == 200) {
                            respMsg = qrSelectRes.message();
                            request.setQrSelectResponse(qrSelectRes.body());
                            resultCode = 0;
                        } else {
                            errorBody = qrSelectRes.errorBody();
                        }
                        break;

                    case 39:
                    case 41:
                    case 42:
                    case 44:   // QR status check, cancel or refund

                        final TokmobQrStatusReq qrReq2 = new TokmobQrStatusReq();
                        // The same expiresAt value, narrowed to int, identifies the QR transaction
                        // for the status, cancel and refund calls.
                        qrReq2.setTransactionID( (int)loyaltyRequest.getExpiresAt() );
                        final Call<TokmobQrStatusResp> call;

                        // 41 checks status, 39 and 42 cancel, and of the four types only 44
                        // reaches the refund branch.
                        if( type == 41 )
                            call = service.qrStatusCheck(cfgToken, qrReq2);
                        else if( type == 39 || type == 42 ) {
                            call = service.qrCancel(cfgToken, qrReq2);
                        }
                        else  {
                            final TokmobQrRefundReq refundReq = new TokmobQrRefundReq();
                            refundReq.setTerminalID( loyaltyRequest.getCustomId() );
                            refundReq.setTransactionCode(loyaltyRequest.getOrderId() );
                            // The refund amount is taken from the timestamp column and the
                            // partial-refund flag from the active flag.
                            refundReq.setRefundAmount( Double.parseDouble( FormatUtils.formatScaled( cnyInfo.getMinorUnits(), loyaltyRequest.getTimestamp() )));
                            refundReq.setIsPartialRefund( loyaltyRequest.isActive() );
                            call = service.qrRefund(cfgToken, refundReq);
                        }

                        qrStatusResp = call.execute();

                        httpRespCode = qrStatusResp.code();
                        httpMsg = qrStatusResp.message();
                        if (httpRespCode == 200) {
                            respMsg = qrStatusResp.message();
                            qrStatusResponse = (TokmobQrStatusResp) qrStatusResp.body();
                            request.setQrStatusResponse(qrStatusResponse);
                            if (qrStatusResponse != null) {
                                Data data = qrStatusResponse.getData();
                                // Status data, when present, is copied into the reused table
                                // columns in the same way as the QR reply above, plus payment
                                // time, refund time, method and the refund and net amount
                                // displays.
                                if( data != null ) {
                                    loyaltyRequest.setTransStatus(data.getTransactionStatus());
                                    loyaltyRequest.setMobile(data.getMerchantName());
                                    loyaltyRequest.setCountryPrefix(data.getNumber() );
                                    loyaltyRequest.setStoreLabel( data.getStoreLabel() );
                                    loyaltyRequest.setTimeIssued( data.getTimeIssued() );
                                    loyaltyRequest.setPayUrl(data.getTimePaid() );
                                    loyaltyRequest.setTimeRefund( data.getTimeRefund());
                                    loyaltyRequest.setPaymentMethod( data.getPaymentMethod());
                                    loyaltyRequest.setPayCode(  data.getTransactionAmountDisplay() );
                                    loyaltyRequest.setRefNo(   data.getTransactionTipValueDisplay() );
                                    loyaltyRequest.setQrPayload( data.getRefundAmountDisplay() );
                                    loyaltyRequest.setDescription( data.getNetAmountDisplay() );
                                }
                            }
                            resultCode = 0;
                        } else {
                            errorBody = qrStatusResp.errorBody();
                        }
                        break;

                    default:
                        break;
                }

                // For any non-200 status the error text becomes respMsg, parsed as the service's
                // error object when possible.
                if (httpRespCode != 200) {
                    if (errorBody != null) {
                        // read the error body as text
                        final String errorText;
                        // Reads the whole error body as ResponseBody.string() would, and closes
                        // the source on success and on failure.
                        final okio.BufferedSource source = errorBody.source();
                        try {
                            final MediaType contentType = errorBody.contentType();
                            Charset charset;
                            // Uses the charset named in the content type when it is a valid name,
                            // and kotlin.text.Charsets.UTF_8 in every other case.
                            if (contentType != null) {
                                charset = kotlin.text.Charsets.UTF_8;
                                try {
                                    // An unknown charset name throws IllegalArgumentException,
                                    // which keeps the UTF-8 set just before.
                                    final String charsetName = contentType.charset() == null ? null : contentType.charset().name();
                                    if (charsetName != null) {
                                        charset = Charset.forName(charsetName);
                                    }
                                } catch (IllegalArgumentException ignored) {
                                }
                                if (charset == null) {
                                    charset = kotlin.text.Charsets.UTF_8;
                                }
                            } else {
                                charset = kotlin.text.Charsets.UTF_8;
                            }
                            // bomAwareCharset lets a byte order mark at the start override the
                            // chosen charset.
                            errorText = source.readString(Util.bomAwareCharset(source, charset));
                        } catch (Throwable t) {
                            // Closes the source while keeping the original throwable as the one
                            // rethrown.
                            kotlin.io.CloseableKt.closeFinally(source, t);
                            throw t;
                        }
                        kotlin.io.CloseableKt.closeFinally(source, null);
                        ErrorResponse errorResponse;
                        try {
                            // Text that is not valid JSON for the error object gives null, and the
                            // raw text is used instead.
                            errorResponse = new Gson().fromJson(errorText, ErrorResponse.class);
                        } catch (JsonParseException e) {
                            errorResponse = null;
                        }
                        // Example: a reply whose result code is E12 and message "expired" gives
                        // "E12, expired".
                        respMsg = errorResponse != null
                                ? errorResponse.getResultCode() + ", " + errorResponse.getResultMessage()
                                : errorText;
                    }
                    // Without any body text the HTTP status and reason are used, for example "http
                    // code:500, message:Internal Server Error".
                    if (TextUtils.isEmpty(respMsg)) {
                        respMsg = "http code:" + httpRespCode + ", message:" + httpMsg;
                    }
                    Log.i(TAG, "respMsg:" + respMsg);
                    if (httpRespCode == 401) {
                        // drop the stored token time so that the next request logs in again
                        app.config.setString(useAltKeys ? 88 : 82, "");
                    }
                }

            } catch (ConnectException e) {
                Log.e(TAG, "TOKMOB task connect exception");
                e.printStackTrace();
                // ConnectException is a subclass of IOException, so its catch must come first for
                // a refused connection to map to -2 rather than -3.
                resultCode = -2;
                respMsg = e.getMessage();
            } catch (IOException e) {
                Log.e(TAG, "TOKMOB task IO exception");
                e.printStackTrace();
                resultCode = -3;
                respMsg = e.getMessage();
            } catch (Exception e) {
                Log.e(TAG, "TOKMOB task exception");
                e.printStackTrace();
                resultCode = -3;
                // Any other failure, such as a number that does not parse or a missing reply
                // field, ends as -3 with the exception message, which may be null.
                respMsg = e.getMessage();
            } finally {
                // The HTTP status, or -1 when no reply arrived, and the message are stored on the
                // transaction before either way of reporting.
                request.setField5(httpRespCode);
                request.setField6(respMsg);

                if (fromCallback) {
                    // Callback requests skip dispatchResult, so neither sendCallback nor the saved
                    // transaction is touched.
                    if (callback != null) {
                        callback.onResult(resultCode, respMsg, request);
                    }
                } else {
                    if (resultCode == -2) {
                        ServiceContext.app.commError = true;
                    }
                    // report result to ui
                    if (!dispatchResult(RequestSender.this, resultCode, respMsg)) {
                        // Without a pending callback the code maps 0 to 701020, -2 to 701050 and
                        // anything else to 701060.
                        ServiceContext.report(resultCode == 0 ? 701020 : (resultCode == -2 ? 701050 : 701060));
                    }
                }
            }
        }
    }


    /**
     * Opens the socket in socket mode and reports through commError; the return value is the live
     * socket state from isNetworkAvailable, not just whether this attempt succeeded.
     */
    public final boolean connectSocket(int port, int timeoutMs, String serverIp) {
        final TerminalApp app = ServiceContext.app;
        final ConfigStore config = ServiceContext.config;
        if (config.getFlag(105)) {  // use socket connection
            Log.d(TAG, "connectSocket - use socket");
            try {
                Log.d(TAG, "Connecting [" + serverIp + ":" + port + "]");
                // Flag 106 selects TLS with the client keystore from loadKeyStore and the trusted
                // certificates named in serverCertNames.
                if (config.getFlag(106)) {
                    Pair<InputStream, String> keyPair = loadKeyStore();

                    InputStream[] certs = loadCertificates(serverCertNames);
                    SslHelper.SslParams sslConfig = SslHelper.create(certs, (InputStream) keyPair.first, (String) keyPair.second);
                    socket = sslConfig.socketFactory.createSocket();
                    // The read timeout is set before connecting so the ENQ and reply reads fail
                    // after the same limit as the connect.
                    socket.setSoTimeout(timeoutMs);
                    InetSocketAddress address = new InetSocketAddress(serverIp, port);
                    socket.connect(address, timeoutMs);
                    ((SSLSocket) socket).startHandshake();
                } else {  // normal socket
                    socket = new Socket();
                    socket.setSoTimeout(timeoutMs);
                    InetSocketAddress address = new InetSocketAddress(serverIp, port);
                    socket.connect(address, timeoutMs);
                }
                app.commError = false;
            } catch (Exception e) {
                Log.e(TAG, "connect failed");
                e.printStackTrace();
                // Any failure, including a handshake error, closes and clears the socket so the
                // next attempt starts fresh.
                closeSocket(true);
                app.commError = true;
            }
        } else {
            Log.d(TAG, "connectSocket - use https");
        }

        return isNetworkAvailable();
    }


    /**
     * 报文交互流程 ENQ/ACK,NAK
     * @return 是否关闭socket
     */
    public final boolean runEnqExchange() throws IOException {
        final TerminalApp app = ServiceContext.app;
        final ConfigStore config = ServiceContext.config;

        // Returns true when the socket should be closed because no valid reply was received; false
        // only after a frame passes its LRC check and is stripped to the message body.
        boolean needClose = true;
        if (config.getFlag(105)) {
            DataOutputStream sendData = new DataOutputStream(socket.getOutputStream());
            DataInputStream readData = new DataInputStream(socket.getInputStream());

            // Flag 121 sends a single carriage return first, before waiting for the host's ENQ.
            if (config.getFlag(121)) {

                Log.i(TAG, "send CR");
                sendData.write(0x0d);
            }

            byte[] enq = new byte[1];
            int result;
            TransController.sendToModule(701080);

            Log.i(TAG, "waiting for ENQ");

            try {
                // A read timeout or a closed socket ends here with commError set, which
                // ConnectTask reports as a connection error.
                result = readData.read(enq);
            } catch (Exception e) {
                Log.e(TAG, "read ENQ exception");
                e.printStackTrace();
                app.commError = true;
                return needClose;
            }

            Log.i(TAG, "read ENQ:" + result + ", " + ByteArrayUtil.toHexString(enq));
            // Only a single byte of value 5 starts the send; anything else, including end of
            // stream, marks a communication error below.
            if (result == 1 && enq[0] == 5) {

                // encode data by LRC
                byte[] sendMsg = new byte[packedLength+3];
                sendMsg[0] = 2;   // STX
                System.arraycopy(requestData, 0, sendMsg, 1, packedLength);
                sendMsg[1+packedLength] = 3;   // ETX
                byte lrc = 0;

                // The LRC is the XOR of the data bytes and ETX, skipping STX. Example: data 0x10
                // 0x20 gives frame 02 10 20 03 and LRC 0x10^0x20^0x03 = 0x33.
                for (int i = 1; i < 2 + packedLength; i++) {
                    lrc ^= sendMsg[i];
                }
                sendMsg[2+packedLength] = lrc;

                // Runs after the frame is built and before it is written.
                app.processPendingOnline();

                // Send Data
                sendData.write(sendMsg, 0, sendMsg.length);

                Log.i(TAG, "Send Data length:" + sendMsg.length);

                TransController.sendToModule(701090);

                // clear the response buffer
                byte[] bytes = this.responseData;
                // Zeroes the shared buffer, which is also requestData, so the request bytes are
                // gone once sent.
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (byte) 0;
                }
                enq[0] = (byte) 0;
                packedLength = 0;
                while (true) {
                    result = readData.read(enq);
                    if (result < 0) {
                        Log.e(TAG, "read:" + result);
                        break;
                    }
                    // Bytes before the first STX, including a NAK, are dropped and not counted.
                    if (enq[0] != 2 && packedLength == 0) {
                        // skip bytes before STX
                        Log.i(TAG, "read stx byte :" + ByteArrayUtil.toHexString(enq));
                        TransController.sendToModule(701090);
                        continue;
                    }
                    // A reply longer than the buffer ends the exchange as a read failure.
                    if (packedLength >= this.responseData.length) {
                        Log.e(TAG, "response exceeds buffer size:" + this.responseData.length);
                        return needClose;
                    }
                    this.responseData[packedLength++] = enq[0];
                    // A byte of 21 after STX ends the read; with only STX and NAK stored the
                    // length stays under 4 and no body is returned.
                    if (enq[0] == 21) {   // NAK
                        break;
                    }
                    // The frame ends one byte after a stored 3, taking that byte as the LRC.
                    // Example: 02 10 20 03 33 stops after the fifth byte.
                    if (packedLength > 2 && this.responseData[packedLength - 2] == 3) {   // ETX followed by LRC
                        break;
                    }
                }

                Log.i(TAG, "socket has read length:" + packedLength);

                // At least STX, one body byte, ETX and LRC are needed; shorter reads keep
                // needClose true.
                if (packedLength > 3) {
                    // decode and check LRC
                    byte lrc2 = 0;
                    // Mirrors the send side: in the example the XOR of 10, 20 and 03 is 0x33,
                    // matching the last byte.
                    for (int i = 1; i < packedLength - 1; i++) {   // skip STX and the LRC byte
                        lrc2 ^= this.responseData[i];
                    }
                    if (lrc2 != this.responseData[packedLength - 1]) {  // LRC error
                        Log.e(TAG, String.format(Locale.ENGLISH, "LRC does not match, calc:%02x rcv:%02x", lrc2, responseData[packedLength - 1]));

                        return needClose;
                    }

                    // Keeps indexes 1 up to packedLength - 3, dropping STX, ETX and LRC; the
                    // example leaves 10 20.
                    responseData = Arrays.copyOfRange(this.responseData, 1, packedLength - 2);
                    needClose = false;
                }

                return needClose;

            }
            Log.e(TAG, "read ENQ error, socket need to re-connect");
            app.commError = true;
        }

        return needClose;
    }


    /**
     * Starts a single request (or a stored reversal) and reports its result to the callback.
     */
    public final synchronized void startRequest(final int request, final CupApi.SendRequestCallback callback, boolean isFromCallbackRequest) {
        // Only one request may be pending; a second caller gets -1 and a null transaction at once.
        if (instance.sendCallback != null) {
            callback.onResult(-1, "service busy", null);
            return;
        }

        final ConfigStore config = ServiceContext.config;
        // Types not allowed by the configuration are answered with -7 before any transaction state
        // changes.
        if (!config.isTransSupported(request)) {
            callback.onResult(-7, "not supported transaction", null);
            return;
        }
        // With the flag set the request replays the stored reversal, which must exist as
        // reversal.txt in the app files directory; its transaction type replaces the requested
        // one.
        if (isFromCallbackRequest) {
            final TerminalApp app = ServiceContext.app;
            boolean exists = new File(app.filesDir, "reversal.txt").exists();
            if (!exists) {
                callback.onResult(-7, "reversal not exist", null);
                return;
            }
            app.swapTransBuffers();
            ByteArrayUtil.loadReversal(app.filesDir, app.currentTrans);
            app.state = 2;
            app.setTransType(app.currentTrans.getTransType());
        } else {
            // Otherwise the new transaction is a clone of backupTrans with the requested type,
            // then stamped with the calendar and filled from the application state.
            final TerminalApp app = ServiceContext.app;
            app.swapTransBuffers();
            Log.i(TAG, "backup trans type:" + app.restoreTrans);
            app.currentTrans = app.backupTrans.clone();
            app.currentTrans.setTransType(request);
            app.updateCalendar();
            app.currentTrans.copyFromAppState();
        }
        // The callback is stored before dispatching, so the task's result always has a callback
        // for dispatchResult to find.
        instance.sendCallback = callback;
        instance.dispatchTransaction();
    }

    /**
     * Returns decrypted streams for the certificate names given.
     */
    public static InputStream[] loadLoyaltyCerts(RequestSender rs, LoyaltyCertNames list) {
        return loadCertificates(list);
    }

    public static LoyaltyCertNames getLoyaltyCertNames() {
        return loyaltyCertNames;
    }

    /**
     * Returns the client keystore stream, or null when the file named by config string 41 is
     * missing, and its password, or "" when the password file is missing or cannot be decrypted.
     */
    public static Pair<InputStream, String> loadKeyStore() {
        final ConfigStore config = ServiceContext.config;
        InputStream keyIn = null;
        String keyPass = "";
        String keyCertName = config.getString(41);
        File keyStoreFile = new File(TerminalApp.appContext.getFilesDir(), keyCertName);
        // The password file shares the keystore's base name, so "client.p12" pairs with
        // "client.passwd"; the name must contain a dot for substring to work.
        File keyPassFile = new File(TerminalApp.appContext.getFilesDir(), keyCertName.substring(0, keyCertName.lastIndexOf(".")) + ".passwd");
        if (keyStoreFile.exists()) {
            try {
                keyIn = new FileInputStream(keyStoreFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "use keystore:" + keyStoreFile);
        }
        if (keyPassFile.exists()) {
            try (FileInputStream fi = new FileInputStream(keyPassFile)) {
                // A null result from decryptStream makes the String constructor throw, which the
                // catch turns into the empty password.
                keyPass = new String(decryptStream(fi));
            } catch (Exception e) {
                Log.e(TAG, "read pass exception");
                e.printStackTrace();
            }
        }
        return new Pair<>(keyIn, keyPass);
    }

    /**
     * Scans the app files directory and decrypts every file whose name is in the list; order
     * follows the directory listing. A null list gives null, no matching file gives an empty
     * array.
     */
    public static InputStream[] loadCertificates(ArrayList list) {
        if (list == null) {
            return null;
        }
        ArrayList<InputStream> arrayList = new ArrayList<>();
        File[] files = TerminalApp.appContext.getFilesDir().listFiles();
        if (files != null) {
            for (File f : files) {
                if (list.contains(f.getName())) {
                    Log.i(TAG, "load: " + f.getName());
                    try (FileInputStream fi = new FileInputStream(f)) {
                        byte[] bytes = decryptStream(fi);
                        arrayList.add(new ByteArrayInputStream(bytes));
                    } catch (IOException e) {
                        Log.e(TAG, "read cert exception");
                        e.printStackTrace();
                    }

                }
            }
        }
        InputStream[] streams = new ByteArrayInputStream[arrayList.size()];
        return arrayList.toArray(streams);
    }


    // decrypts a Base64 encoded, AES encrypted file
    public static byte[] decryptStream(FileInputStream fi) {
        // Decodes the file as Base64 without line wrapping, then AES decrypts it in ECB mode with
        // PKCS5 padding under the fixed key; any failure returns null.
        try {
            final Cipher encrypt = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] bKey = HexUtil.hexToBytes("REPLACE_WITH_HEX_AES_KEY");
            SecretKeySpec sks = new SecretKeySpec(bKey, "AES");
            encrypt.init(Cipher.DECRYPT_MODE, sks);
            // The whole file is read in one call sized by available(), which for a local file is
            // its remaining length.
            byte[] bufferencrypt = new byte[fi.available()];
            fi.read(bufferencrypt);
            return encrypt.doFinal(Base64.decode(bufferencrypt, Base64.NO_WRAP));
        } catch (Exception e) {
            Log.e(TAG, "getPlainInputStream exception");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A TokmobTask under the name CupApi creates it by (sender.new Request(...)), posted as a
     * Runnable.
     */
    public final class Request implements Runnable {
        private final TokmobTask task;

        /**
         * Every constructor builds a callback-mode task, so its result goes straight to the
         * callback and never through dispatchResult.
         */
        public Request(int type, boolean useAltKeys, TransDetailInfo request, CupApi.SendRequestCallback callback) {
            task = new TokmobTask(type, useAltKeys, request, callback);
        }

        public Request(int type, TransDetailInfo request, TokmobSaleTable saleRequest, CupApi.SendRequestCallback callback) {
            task = new TokmobTask(type, request, saleRequest, callback);
        }

        public Request(int type, TransDetailInfo request, TokmobQrTable qrRequest, CupApi.SendRequestCallback callback) {
            task = new TokmobTask(type, request, qrRequest, callback);
        }

        public Request(int type, TransDetailInfo request, TokmobCouponTable queryRequest, CupApi.SendRequestCallback callback) {
            task = new TokmobTask(type, request, queryRequest, callback);
        }

        @Override
        public void run() {
            task.run();
        }
    }

    /**
     * startRequest, by the name CupApi calls it.
     */
    public final void send(final int request, final CupApi.SendRequestCallback callback, boolean isFromCallbackRequest) {
        startRequest(request, callback, isFromCallbackRequest);
    }

    /**
     * waitForIdle, by the name CupApi calls it.
     */
    public final void cancel() {
        waitForIdle();
    }

    /**
     * Closes the socket of a pending request and waits until its callback has been performed
     */
    public static void waitForIdle() {

        // Closing the socket makes a blocked read in the exchange fail, so the request finishes
        // sooner and reaches dispatchResult.
        if (instance.sendCallback != null) {
            instance.closeSocket(true);
        }
        synchronized (RequestSender.class) {
            if (instance.sendCallback != null) {
                try {
                    // Released by notifyAll in dispatchResult once the pending callback has run.
                    RequestSender.class.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Routes the current transaction by type: 32 to 44 become HTTPS tasks, and any other type runs
     * the 8583 socket sequence.
     */
    public final void dispatchTransaction() {
        final TerminalApp app = ServiceContext.app;
        final int pt = app.currentTrans.getTransType();

        switch (pt) {
            case 32:
                // login uses the alternative settings when the backed-up transaction is 38 to 44
                final int backupType = app.restoreTrans;
                // Example: a backed-up type of 40 makes login use config entries 84 to 88, while
                // 35 keeps 78 to 82.
                TransController.post(new TokmobTask(pt, backupType >= 38 && backupType <= 44));
                break;
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
                // Sale and coupon types use the primary config entries.
                TransController.post(new TokmobTask(pt, false));
                break;

            case 40:

            case 38:
                // Merchant QR requests use the alternative config entries.
                TransController.post(new TokmobTask(pt, true));

                    break;
            case 42:
            case 41:
            case 39:
            case 44:
            case 43:

                // QR select, status, cancel and refund also use the alternative config entries.
                TransController.post(new TokmobTask(pt, true));
                break;


            default:
                // A pool thread waits until the previous 8583 exchange is back at stage 1, so only
                // one runs at a time, and a result callback on ConnectTask's thread can start the
                // next request without waiting for its own thread.
                TransController.post(() -> {
                    advanceState(1, 2);
                    // packState is reset only after the previous run has reached stage 1, so a
                    // stale 2 cannot let ConnectTask send an unpacked buffer.
                    packState = 0;
                    TransController.post(connectTask);
                    // Both tasks are posted together; the stage counter decides which one moves
                    // first.
                    TransController.post(pack8583Task);
                });
                break;
        }
    }


}
