/*
 * Wraps blocking work (HTTP calls, asset reads, raw video lookups) and view listeners as RxJava 1
 * sources. The fromCallable and fromAction wrappers run nothing until subscription, and then run
 * on the subscribing thread, so callers pick the scheduler. Every new subscription repeats the
 * work: a second subscription to POST sends the request again. HTTP sources fail on any status
 * other than 200, and download also removes its target file. Raw videos are looked up by resource
 * name through getIdentifier.
 */
package com.ad.crosspromo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.ssd.utils.AssetsUtils;
import com.ssd.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import rx.Completable;
import rx.Emitter;
import rx.Observable;

/**
 * Rx helpers of the promo packages: network, assets, raw videos and views.
 */
public final class RxUtils {

    /**
     * One generator is shared by every stream from randomIntObservable.
     */
    private static final Random random = new Random();

    private RxUtils() {
    }

    /**
     * Random indexes below bound, one per request.
     */
    public static Observable<Integer> randomIntObservable(int bound) {
        // repeat resubscribes to fromCallable after each value, so the stream never ends and draws
        // a new index each time. The caller limits it, for example with take(1). bound must be
        // positive, or nextInt throws into onError.
        return Observable.fromCallable(() -> random.nextInt(bound)).repeat();
    }

    /**
     * Replaces any click listener already on the view, and unsubscribing sets it to null, so only
     * one subscriber at a time gets the clicks. LATEST keeps only the newest click when the
     * subscriber falls behind.
     */
    public static Observable<View> viewClickAsObservable(View view) {
        return Observable.create(emitter -> {
            view.setOnClickListener(emitter::onNext);
            emitter.setCancellation(() -> view.setOnClickListener(null));
        }, Emitter.BackpressureMode.LATEST);
    }

    /**
     * Emits the view on each touch and leaves the touch to the view.
     */
    public static Observable<View> viewTouchAsObservable(View view) {
        return Observable.create(emitter -> {
            view.setOnTouchListener((v, event) -> {
                emitter.onNext(v);
                return false;
            });
            // Unsubscribing clears whatever touch listener the view has at that moment, including
            // one set after this one.
            emitter.setCancellation(() -> view.setOnTouchListener(null));
        }, Emitter.BackpressureMode.LATEST);
    }

    public static final class Network {

        private Network() {
        }

        /**
         * Posts the JSON body and emits the response body; a status other than 200 is an error.
         */
        public static Observable<String> POST(String url, String body) {
            return Observable.fromCallable(() -> {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    // getResponseCode sends the request, after the body has been written and its
                    // stream closed.
                    checkStatus(connection, url);
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream response = new ByteArrayOutputStream();
                        copy(in, response);
                        // The body is always decoded as UTF-8, whatever charset the response
                        // declares.
                        return response.toString("UTF-8");
                    }
                } finally {
                    // disconnect runs on every path, including a failed status or a failed read.
                    connection.disconnect();
                }
            });
        }

        /**
         * Completes once the whole file is written; a failed download leaves no file behind.
         */
        public static Completable download(String url, File file) {
            // An IOException from connecting, the status check or the copy deletes the file and is
            // rethrown inside a RuntimeException, which fromAction passes to onError.
            return Completable.fromAction(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        checkStatus(connection, url);
                        // The file is opened, and any existing one truncated, only after a 200
                        // status. A bad status still reaches the catch, which deletes a file
                        // already at that path.
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            copy(in, out);
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    file.delete();
                    throw new RuntimeException(e);
                }
            });
        }

        private static void checkStatus(HttpURLConnection connection, String url) throws IOException {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A 404 gives, for example, "<url>: HTTP 404".
                throw new IOException(url + ": HTTP " + connection.getResponseCode());
            }
        }

        private static void copy(InputStream in, OutputStream out) throws IOException {
            // read may return fewer bytes than the buffer holds, so only n bytes are written, and
            // -1 marks the end.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static final class Assets {

        private Assets() {
        }

        public static Observable<String> getFileContent(Context context, String name) {
            return Observable.fromCallable(() -> AssetsUtils.getAllFileData(context, name));
        }

        public static Observable<Bitmap> getBitmap(Context context, String name) {
            return Observable.fromCallable(() -> {
                try (InputStream in = context.getAssets().open(name)) {
                    // decodeStream returns null for data it cannot decode, and that null is
                    // emitted as the value.
                    return BitmapFactory.decodeStream(in);
                }
            });
        }
    }

    /**
     * Promo videos are raw resources of the app, named by the file name without its extension.
     */
    public static final class MediaPlayer {

        private MediaPlayer() {
        }

        public static Observable<Boolean> videoExist(Context context, String video) {
            // getIdentifier returns 0 when no raw resource has that name, which is the false case.
            return Observable.fromCallable(() -> rawId(context, video) != 0);
        }

        public static Observable<Uri> getRawURI(Context context, String video) {
            // An unknown name gives id 0, and the URI then ends in /0 rather than failing.
            return Observable.fromCallable(() -> Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId(context, video)));
        }

        /**
         * The video's duration in milliseconds.
         */
        public static Observable<Integer> getDuration(Context context, String video) {
            return getRawURI(context, video).map(uri -> {
                // create prepares the player synchronously. It is released in finally so each call
                // frees its player even when getDuration throws.
                android.media.MediaPlayer player = android.media.MediaPlayer.create(context, uri);
                try {
                    return player.getDuration();
                } finally {
                    player.release();
                }
            });
        }

        private static int rawId(Context context, String video) {
            // Only the last extension is dropped: "promo.video.mp4" gives "promo.video", and
            // "promo_video" stays as it is.
            String name = video.contains(".") ? video.substring(0, video.lastIndexOf('.')) : video;
            return context.getResources().getIdentifier(name, "raw", context.getPackageName());
        }
    }

    public static final class Debug {

        private Debug() {
        }

        public static void logThread() {
            Logger.d("RxUtils", "thread: " + Thread.currentThread().getName());
        }
    }
}
