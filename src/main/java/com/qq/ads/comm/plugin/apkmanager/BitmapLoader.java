/*
 * Loads a Bitmap for a URL as a Callable and caches the downloaded bytes in a sub-cache directory,
 * under a file named by a digest of the URL. call returns null for an empty URL. Otherwise
 * loadBitmap downloads only when no cached file exists, then decodes the file and scales it when
 * both target dimensions are positive. Download errors are only printed, so the result is null
 * when nothing usable is cached.
 */
package com.qq.ads.comm.plugin.apkmanager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.DigestUtil;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.network.UserAgent;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

class BitmapLoader implements Callable<Bitmap>
{
    /**
     * Both constructors overwrite this, and openConnection3 later replaces it with the rewritten
     * URL.
     */
    private String url = decrypt_string.decrypt(new int[]{35829 });

    /**
     * Target size for scaling; if either value is 0 or negative, the decoded bitmap is returned
     * unscaled.
     */
    private int width;
    private int height;

    public BitmapLoader(String url)
    {
        this(url, 0, 0);
    }

    public BitmapLoader(String url, int width, int height)
    {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap call() throws Exception
    {
        if (TextUtils.isEmpty(url))
            return null;
        return loadBitmap();
    }

    private Bitmap scaleBitmap(Bitmap bitmap)
    {
        // Scales to exactly width by height with filtering, so the aspect ratio is not preserved.
        if (bitmap != null && width > 0 && height > 0)
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        return bitmap;
    }

    // 创建与根据url创建URL类型的HttpURLConnection类，连接超时时间为5000ms，连接读取时间为5000ms
    private HttpURLConnection openConnection3() throws IOException
    {
        // Overwrites the url field itself. The cache file name was already derived from the
        // original URL, but the failure log below prints the rewritten one.
        url = UrlRewriter.rewrite(url, 3);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty(UserAgent.getHeaderName(), UserAgent.getUserAgent());
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        return connection;
    }

    // 下载图片并缓存到以url的MD5命名的文件，再解码并按需缩放
    private Bitmap loadBitmap()
    {
        File cacheFile = FileUtils2.getSubCacheDir();
        if (cacheFile == null)
            return null;
        // The mkdirs result is not checked; the directory only matters when a download has to be
        // written.
        cacheFile.mkdirs();
        File file = new File(cacheFile, DigestUtil.digestOfString(url));
        // A cached file is reused without any network request.
        if (!file.exists())
        {
            HttpURLConnection connection = null;
            try
            {
                connection = openConnection3();
                // 处理链接的重定向修改地址并返回链接
                connection = NetworkUtils.followRedirects(connection);
                int code = connection.getResponseCode();
                // Only a 200 response is stored. Any other code leaves no file, so decodeFile
                // below returns null.
                if (code == 200)
                {
                    Logger2.logArgs(decrypt_string.decrypt(new int[]{9080 ,49 ,27 ,23 ,22 ,88 ,13 ,10 ,20 ,88 ,10 ,29 ,11 ,8 ,88 ,27 ,23 ,28 ,29 }) + code);
                    // 通过网络加载文件并缓存在url的名称转码的file
                    FileUtils2.copyStreamToFile(connection.getInputStream(), file);
                }
            }
            catch (Throwable throwable)
            {
                // Any failure, including the 5000 ms connect or read timeouts, is only printed,
                // and the method still goes on to decode.
                throwable.printStackTrace();
            }
            finally
            {
                if (connection != null)
                {
                    connection.disconnect();
                }
            }
        }
        // decodeFile returns null when the file is missing or is not a decodable image; the log
        // then includes the file's digest.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null)
        {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{39660 ,168 ,137 ,143 ,131 ,136 ,137 ,165 ,143 ,131 ,130 ,165 ,129 ,141 ,139 ,137 ,170 ,141 ,133 ,128 ,229 ,153 ,158 ,128 ,214 }) + url + decrypt_string.decrypt(new int[]{61756 ,53 ,90 ,85 ,80 ,89 ,81 ,88 ,9 ,6 }) + DigestUtil.digestOfFile(file));
        }
        return scaleBitmap(bitmap);
    }
}
