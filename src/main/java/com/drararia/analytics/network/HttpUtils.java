/*
 * Sends blocking HTTP requests through HttpURLConnection and records each outcome in an
 * HttpResponse, catching IOException instead of passing it on. download streams a response body
 * into a file and reports progress to a ProgressListener, get appends the map to the query string,
 * and post sends the map as JSON inside one form field. All three open their connection through
 * openConnection, which only configures the request; the network is first used when the response
 * code or the request stream is asked for. Failures go through setError, which stores status 300
 * and a short message.
 */
package com.drararia.analytics.network;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    private static int TIMEOUT_MS = 1000 * 15;  //超时 默认15000毫秒
    private static String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";
    private static String CONTENT_TYPE_POST = "application/x-www-form-urlencoded";

    /**
     * statusCode holds either the server's HTTP code or the 300 set by setError. 300 is also a
     * real HTTP status, so a non-null errorMsg is what marks a local failure; only setError writes
     * errorMsg.
     */
    public static class HttpResponse {
        public int statusCode; //错误代码
        public String result; //返回数据(下载时为文件路径)
        public String errorMsg; //错误信息

        @Override
        public String toString() {
            return "ResponseObj{" +
                    "code=" + statusCode +
                    ", result='" + result + '\'' +
                    ", errorMsg='" + errorMsg + '\'' +
                    '}';
        }
    }

    /**
     * 下载
     *
     * @param href     URL
     * @param saveDir  保存路径
     * @param listener 进度监听
     * @return ResponseObj
     */
    public static HttpResponse download(final String href, final String saveDir, ProgressListener listener) {
        return download(href, saveDir, "", listener);
    }

    public static HttpResponse download(String href, String saveDir) {
        return download(href, saveDir, "", null);
    }

    public static HttpResponse download(String href, String saveDir, String saveFileName) {
        return download(href, saveDir, saveFileName, null);
    }

    /**
     * The file name is saveFileName, or is derived from href by getFileName when saveFileName is
     * null or empty. result is set to the target path before any byte is read, so it stays set
     * even when the download fails.
     */
    public static HttpResponse download(final String href, final String saveDir, final String saveFileName, final ProgressListener listener) {
        final HttpResponse responseObj = new HttpResponse();
        // connection is null when href cannot be parsed or the connection cannot be opened or
        // configured.
        final HttpURLConnection connection = (HttpURLConnection) openConnection(href, "GET", CONTENT_TYPE_FORM);
        boolean connected = connection != null;
        if (!connected) {
            setError(responseObj, 300, "网络错误");
        } else {
            try {
                // For a status of 400 or above, HttpURLConnection.getInputStream throws
                // IOException, so this code is then overwritten with 300 in the catch block below.
                responseObj.statusCode = connection.getResponseCode();
                // getContentLength returns -1 when the server sends no length; then no chunk is
                // reported as the last one.
                int total = connection.getContentLength();

                BufferedInputStream bufferedIn = null;
                BufferedOutputStream bufferedOut = null;
                String fileName = TextUtils.isEmpty(saveFileName)? getFileName(href) : saveFileName;
                File outFile = new File(saveDir, fileName);
                responseObj.result = outFile.getAbsolutePath();
                try {
                    bufferedIn = new BufferedInputStream(connection.getInputStream());
                    bufferedOut = new BufferedOutputStream(new FileOutputStream(outFile));
                    byte[] buffer = new byte[1024 * 100];
                    int c = -1;
                    int progress = 0;
                    // The loop ends at end of stream or when the listener reports cancelled. A
                    // cancelled download still flushes, keeps the partial file and returns without
                    // an error.
                    while ((c = bufferedIn.read(buffer)) != -1) {
                        bufferedOut.write(buffer, 0, c);
                        if (listener != null) {
                            // Cancellation is checked after the chunk is written, so the chunk
                            // read just before a cancel is on disk but is not added to progress.
                            if (listener.isCancelled()) {
                                break;
                            }
                            progress += c;
                            // With total 250000 and reads of 102400, 102400 and 45200 bytes, the
                            // calls are (102400, 250000, false), (204800, 250000, false) and
                            // (250000, 250000, true).
                            listener.onProgress(progress, total, total > 0 && progress >= total);
                        }
                    }
                    bufferedOut.flush();
                } finally {
                    StreamUtils.closeQuietly(bufferedIn);
                    StreamUtils.closeQuietly(bufferedOut);
                }
            } catch (IOException e) {
                setError(responseObj, 300, "下载失败");
                e.printStackTrace();
            }
        }
        return responseObj;
    }


    /**
     * GET请求
     *
     * @param href   网络地址
     * @param params 参数
     * @return 请求发送数据结果
     */
    public static HttpResponse get(String href, Map<String, Object> params) {
        final HttpResponse responseObj = new HttpResponse();
        StringBuilder url = new StringBuilder(href);
        // The "?" is always appended, even for an empty map. Keys and values are appended as their
        // toString() output, URL encoded.
        url.append("?");
        try {
            int size = params.size(); //Map长度
            int count = 0;//循环长度计数
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                url.append(URLEncoder.encode(entry.getKey(), "utf-8")).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
                // An "&" goes after every pair except the last, so for three entries it is added
                // when count is 0 and 1.
                if (count < size - 1) {
                    url.append("&"); //不是尾部数据 需要添加&
                }
                count++;
            }

            HttpURLConnection connection = (HttpURLConnection) openConnection(url.toString(), "GET", CONTENT_TYPE_FORM);
            boolean connected = connection != null;
            if (!connected) {
                setError(responseObj, 300, "网络错误");
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream(); //存放返回数据流
                responseObj.statusCode = connection.getResponseCode(); //返回连接状态 200 OK  500 服务器内部错误 404 页面找不到

                StreamUtils.copy(connection.getInputStream(), out);
                // out.toString() decodes the body with the platform default charset.
                responseObj.result = out.toString();
            }

        } catch (IOException e) {
            setError(responseObj, 300, "网络错误");
            e.printStackTrace();
        }
        return responseObj;
    }

    /**
     * post请求 CONTENT_TYPE_POST : application/x-www-form-urlencoded 数据格式
     *
     * @param href   网络地址
     * @param params 参数
     * @return 请求发送数据结果
     */
    public static HttpResponse post(String href, Map<String, Object> params) {
        final HttpResponse responseObj = new HttpResponse();
        URLConnection connection = openConnection(href, "POST", CONTENT_TYPE_POST);
        boolean connected = connection != null;
        if (!connected) {
            setError(responseObj, 300, "网络错误");
        } else {
            // setDoOutput must be set before getOutputStream is called, or that call fails.
            connection.setDoOutput(true); //发送post数据
            try {
                // The params are sent as one form field, data, whose value is the URL-encoded JSON
                // text. StreamUtils.write closes the request stream, which has to happen before the
                // response is read.
                StreamUtils.write(("data=" + URLEncoder.encode(toJson(params).toString(), "utf-8")).getBytes("utf-8"), connection.getOutputStream()); //输出数据
                ByteArrayOutputStream out = new ByteArrayOutputStream(); //存放返回数据流

                // As in download, an error status makes getInputStream throw, and the catch block
                // then replaces the status with 300.
                responseObj.statusCode = ((HttpURLConnection) connection).getResponseCode(); //返回连接状态 200 OK  500 服务器内部错误 404 页面找不到
                StreamUtils.copy(connection.getInputStream(), out);
                responseObj.result = out.toString();
            } catch (IOException e) {
                setError(responseObj, 300, "网络错误");
                e.printStackTrace();
            }
        }
        return responseObj;
    }

    /**
     * Builds one JSONObject from the map. An entry whose put throws JSONException is skipped, and
     * the remaining entries are still added.
     */
    private static JSONObject toJson(Map<String, Object> maps) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : maps.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * 返回错误数据
     *
     * @param code     错误代码
     * @param errorMsg 错误信息
     * @return ResponseObj
     */
    private static HttpResponse setError(final HttpResponse responseObj, int code, String errorMsg) {
        responseObj.statusCode = code;
        responseObj.errorMsg = errorMsg;
        return responseObj;
    }

    /**
     * 打开一个网络地址连接
     *
     * @param url         例如http://www.baidu.com
     * @param requestMode 请求方式GET还是POST
     * @param contentType 请求数据的Content-Type
     * @return 网络连接
     */
    private static URLConnection openConnection(String url, String requestMode, String contentType) {
        URL urlConnection = null;
        try {
            urlConnection = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        HttpURLConnection connection = null;
        if (urlConnection != null) {
            try {
                connection = (HttpURLConnection) urlConnection.openConnection();
                connection.setRequestMethod(requestMode);         //1.请求方式
                connection.setConnectTimeout(TIMEOUT_MS);         //2.连接超时
                connection.setReadTimeout(TIMEOUT_MS);            //3.读取超时
                connection.setDoInput(true);                      //4.允许输入
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Content-type", contentType);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return connection;
    }

    /**
     * 获取文件名
     *
     * @param href 超链接
     * @return 文件名
     */
    private static String getFileName(String href) {
        String fileNameSegment = href;
        int lastIndex = fileNameSegment.lastIndexOf("/");
        if (lastIndex >= 0) {
            fileNameSegment = fileNameSegment.substring(lastIndex + 1, fileNameSegment.length());
        }
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(fileNameSegment);
        return m.replaceAll("").trim();
    }
}
