/*
 * Wraps HttpURLConnection for the app's network calls: a bitmap download, a form GET, a form POST
 * and a multipart upload. In each, the first connection gets AppConstants.TIMEOUT_MS as both its
 * connect and read timeout and is disconnected in finally. readStream is the shared helper that
 * drains a response body into a byte array and closes the stream. httpGet and httpPost report
 * their outcome through the shared static StatusFlags.requestState as well as through their return
 * value, while downloadBitmap and uploadMultipart only log errors or print stack traces. The
 * setFollowRedirects calls change a process-wide default, so the method that ran last decides
 * redirect handling for connections opened after it.
 */
package com.qualanex.common.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qualanex.base.AppConstants;
import com.qualanex.common.net.StatusFlags;
import com.qualanex.common.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

public class HttpHelper {

    /**
     * Resolves urlStr with a GET that follows redirects, then downloads and decodes the image from
     * the final URL in a second request. Returns null when the first response is not 200 (the
     * empty ResponseStr makes new URL throw), when decoding fails, or on any exception.
     */
    public static Bitmap downloadBitmap(String urlStr) {


        String ResponseStr = "";
        Bitmap bitmap = null;
        // setFollowRedirects is static and is read when a connection is created, so this call,
        // made before openConnection, is what makes conn follow redirects; it also leaves
        // redirects on for later connections anywhere in the process.
        HttpURLConnection.setFollowRedirects(true);
        HttpURLConnection conn = null;
        try {

            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(AppConstants.TIMEOUT_MS);// 设置连接主机超时（单位：毫秒）
            conn.setReadTimeout(AppConstants.TIMEOUT_MS);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            HttpURLConnection.setFollowRedirects(true);

            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Once redirects have been followed, getURL gives the final location: a link
                // answering 302 toward an image host yields the image host's URL here.
                ResponseStr = conn.getURL().toString();
            }
            Logger.debug("getConnect/ ResponseStr:" + ResponseStr);
            conn.disconnect();


            HttpURLConnection conn2;
            URL url2 = new URL(ResponseStr);
            // This second connection gets no explicit timeouts, so it uses the library defaults
            // rather than TIMEOUT_MS.
            conn2 = (HttpURLConnection) url2.openConnection();
            conn2.setDoInput(true);


            conn2.connect();
            InputStream inputstream = conn2.getInputStream();

            // decodeStream returns null when the bytes are not a decodable image, and that null
            // becomes the result.
            bitmap = BitmapFactory.decodeStream(inputstream);
            inputstream.close();

        } catch (SocketTimeoutException e) {
            Logger.error("downloadBitmap/", e.toString());
        } catch (Exception e) {
            Logger.error("downloadBitmap/", e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

        }

        return bitmap;
    }

    /**
     * Sends a GET without following redirects and returns the body decoded as UTF-8. Returns an
     * empty string when the status is not 200 (a 3xx included) or when a failure occurs. Only a
     * failure sets REQUEST_FAILED; a non-200 reply leaves requestState as the previous call left
     * it.
     */
    public static String httpGet(String urlStr) {


        String ResponseStr = "";
        HttpURLConnection.setFollowRedirects(false);
        HttpURLConnection conn = null;
        try {

            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(AppConstants.TIMEOUT_MS);// 设置连接主机超时（单位：毫秒）
            conn.setReadTimeout(AppConstants.TIMEOUT_MS);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            HttpURLConnection.setFollowRedirects(false);

            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Set before the body is read, so a read failure afterwards replaces it with
                // REQUEST_FAILED in the catch.
                StatusFlags.requestState = StatusFlags.REQUEST_OK;
                InputStream inputstream = conn.getInputStream();
                byte[] data = readStream(inputstream);
                ResponseStr = new String(data, "utf-8");

            }
            Logger.debug("getConnect/ ResponseStr:" + ResponseStr);
            conn.disconnect();

        } catch (TimeoutException e) {
            StatusFlags.requestState = StatusFlags.REQUEST_FAILED;
        } catch (SocketTimeoutException e) {
            StatusFlags.requestState = StatusFlags.REQUEST_FAILED;
        } catch (Exception e) {
            StatusFlags.requestState = StatusFlags.REQUEST_FAILED;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return ResponseStr;
    }


    /**
     * Posts postParams as a form body and returns the UTF-8 response. Returns null (not the empty
     * string httpGet uses) when the status is not 200 or a failure occurs. A null map throws
     * inside the try, so it ends as REQUEST_FAILED with a null result.
     */
    public static String httpPost(String urlStr, Map<String, String> postParams) {


        String ResponseStr = null;
        HttpURLConnection.setFollowRedirects(false);


        HttpURLConnection conn = null;
        Logger.error("postConnect/", "HttpsConnect connect");

        try {

            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(AppConstants.TIMEOUT_MS);// 设置连接主机超时（单位：毫秒）
            conn.setReadTimeout(AppConstants.TIMEOUT_MS);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");


            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            // Joins the entries as key=value with & between them, in the map's iteration order,
            // appending keys and values as given: {a=1, b=x} gives a=1&b=x. An empty map sends an
            // empty body.
            StringBuilder sb = new StringBuilder();
            boolean andMark = false;
            for (Map.Entry<String, String> param : postParams.entrySet()) {
                if (andMark) {
                    sb.append("&");
                } else {
                    andMark = true;
                }
                sb.append(param.getKey());
                sb.append("=");
                sb.append(param.getValue());
            }

            // getOutputStream opens the connection implicitly, so the request is already under way
            // before connect is called below; connect on an already open connection does nothing.
            conn.getOutputStream().write(sb.toString().getBytes("UTF-8"));
            conn.getOutputStream().flush();
            conn.getOutputStream().close();

            HttpURLConnection.setFollowRedirects(false);
            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StatusFlags.requestState = StatusFlags.REQUEST_OK;
                InputStream inputstream = conn.getInputStream();
                byte[] data = readStream(inputstream);
                ResponseStr = new String(data, "UTF-8");
                Logger.debug("postConnect/ ResponseStr:" + ResponseStr);
            }
            conn.disconnect();


        } catch (TimeoutException e) {
            StatusFlags.requestState = StatusFlags.REQUEST_FAILED;
        } catch (SocketTimeoutException e) {
            StatusFlags.requestState = StatusFlags.REQUEST_FAILED;
        } catch (Exception e) {
            StatusFlags.requestState = StatusFlags.REQUEST_FAILED;

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return ResponseStr;
    }

    /**
     * Sends postParams as text parts and files as binary parts in a multipart/form-data POST and
     * returns the UTF-8 response body. Returns an empty string when the status is not 200 or when
     * a failure is caught. Either map may be null and is then skipped; StatusFlags is not touched.
     */
    public static String uploadMultipart(String action, Map<String, String> postParams,
                                         Map<String, File> files) {

        // A random UUID serves as the boundary, so it is unlikely to occur inside any part's
        // content.
        final String BOUNDARY = UUID.randomUUID().toString();

        String ResponseStr = "";
        HttpURLConnection.setFollowRedirects(false);

        HttpURLConnection conn = null;
        DataOutputStream os = null;
        Logger.error("postConnect/", "HttpsConnect connect");

        try {
            URL url = new URL(action);

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(AppConstants.TIMEOUT_MS);
            conn.setReadTimeout(AppConstants.TIMEOUT_MS);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");


            // 设置http连接属性
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Charsert", "UTF-8");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.1; zh-CN; rv:1.9.2.6)");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data" + ";boundary=" + BOUNDARY);


            os = new DataOutputStream(conn.getOutputStream());
            if (postParams != null) {
                StringBuilder sb = new StringBuilder();

                // Each text part is written as the line --BOUNDARY, the Content-Disposition,
                // Content-Type and Content-Transfer-Encoding lines, a blank line, the value and
                // CRLF. For uid=7 the body holds name="uid", an empty line, then 7 and CRLF. All
                // text parts are buffered and written in one call.
                for (Map.Entry<String, String> entry : postParams.entrySet()) {
                    sb.append("--");
                    sb.append(BOUNDARY).append("\r\n");
                    sb.append("Content-Disposition: form-data; name=\""
                            + entry.getKey() + "\"\r\n");
                    sb.append("Content-Type: text/plain; charset="
                            + "UTF-8" + "\r\n");
                    sb.append("Content-Transfer-Encoding: 8bit" + "\r\n");
                    sb.append("\r\n");
                    sb.append(entry.getValue());
                    sb.append("\r\n");


                }
                os.write(sb.toString().getBytes("UTF-8"));

            }

            // 文件字段
            if (files != null) {
                // Each file part gets a header with the file's own name as filename and
                // application/octet-stream as type, with the boundary line prepended. Then come
                // the raw bytes, copied in 1024-byte chunks, and a CRLF that closes the part.
                for (Map.Entry<String, File> entry : files.entrySet()) {


                    StringBuilder sb = new StringBuilder();
                    sb.append("Content-Disposition: form-data; name=\""
                            + entry.getKey() + "\"");
                    sb.append("; filename=\"" + entry.getValue().getName() + "\""
                            + "\r\n");

                    sb.append("Content-Type: application/octet-stream; charset="
                            + "UTF-8" + "\r\n");
                    sb.append("\r\n");
                    String header = "--" + BOUNDARY + "\r\n" + sb.toString();
                    byte[] data = header.getBytes("UTF-8");
                    os.write(data);
                    InputStream is = new FileInputStream(entry.getValue());
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    try {
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                        Logger.info(buffer.length + "");
                    } finally {
                        // Closing in finally releases the file even when a write to the connection
                        // fails partway through the copy.
                        is.close();
                    }
                    os.write("\r\n".getBytes("UTF-8"));
                }
            }


            // The closing delimiter is the boundary with two trailing dashes, which marks the end
            // of the multipart body.
            byte[] endData = ("--" + BOUNDARY + "--" + "\r\n").getBytes("UTF-8");
            os.write(endData);
            os.flush();


            HttpURLConnection.setFollowRedirects(false);

            // connect is never called explicitly, so getResponseCode is where the request
            // completes and the method waits for the reply.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputstream = conn.getInputStream();
                byte[] data = readStream(inputstream);

                ResponseStr = new String(data, "UTF-8");

            }
            os.close();
            conn.disconnect();

        } catch (SocketTimeoutException e) {
            Logger.error("postConnect/", e.toString());
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        } catch (Exception e) {
            Logger.error("postConnect/", e.toString());
        } finally {
            // The normal path may already have closed os and conn; this repeats the cleanup for
            // the exception paths and ignores close errors.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return ResponseStr;
    }


    /**
     * Reads inputStream to end of stream in 1024-byte chunks and returns all the bytes; an empty
     * stream yields a zero-length array. It closes inputStream itself, so callers must not use
     * that stream afterwards. A read failure propagates as the declared Exception.
     */
    public static byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }

        byte[] data = bout.toByteArray();
        bout.flush();
        bout.close();
        inputStream.close();
        return data;
    }
}
