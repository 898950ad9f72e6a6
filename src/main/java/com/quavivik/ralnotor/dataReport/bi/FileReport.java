/*
 * Uploads a crash log as a multipart form request and deletes the local file once the server
 * accepts it. write() fills the request stream with two parts. The first is a "content" field
 * holding info.toString(), and the second is a "logfile" part whose body is the gzip-compressed
 * bytes of the file at info.getFile(). onPostExecute() logs the HTTP status and the reply, then
 * reads the reply as JSON to decide whether the upload succeeded. The separator, boundary,
 * line-break bytes and the copy buffer all come from CrashLogReport.
 */
package com.quavivik.ralnotor.dataReport.bi;

import android.util.Log;

import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.bisdk.analytics.report.CrashLogReport;
import com.quavivik.bisdk.model.reporter.CrashLogInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FileReport extends CrashLogReport {

  @Override protected String createDefaultUrl() {
    return  "https://crashlog.example/uploadLogFile";
  }

  @Override
  protected void write(OutputStream outputStream, CrashLogInfo info)
      throws IOException {
    outputStream.write(SPARATOR);
    outputStream.write(BOUNDARY_BYTES);
    outputStream.write(LINE);
    outputStream.write("Content-Disposition: form-data; name=".getBytes("UTF-8"));
    outputStream.write("\"content\"".getBytes("UTF-8"));
    outputStream.write(LINE);
    outputStream.write(LINE);
    outputStream.write(info.toString().getBytes("UTF-8"));
    outputStream.write(LINE);

    outputStream.write(SPARATOR);
    outputStream.write(BOUNDARY_BYTES);
    outputStream.write(LINE);
    outputStream.write("Content-Disposition: form-data; name=".getBytes("UTF-8"));
    // The filename that is sent is the whole path string from getFile(), put in place of {0}.
    outputStream.write(MessageFormat.format("\"logfile\"; filename=\"{0}\"", info.getFile()).getBytes("UTF-8"));
    outputStream.write(LINE);
    outputStream.write("Content-Type: application/octet-stream".getBytes("UTF-8"));
    outputStream.write(LINE);
    outputStream.write(LINE);

    File file = new File(info.getFile());
    // If the file is missing, this throws FileNotFoundException and write() exits before the
    // closing boundary is written.
    InputStream inputStream = new FileInputStream(file);
    try {
    // The finish() call below ends the gzip data without closing outputStream, so the closing
    // boundary can still be written. Calling close() instead would also close the request stream.
    GZIPOutputStream compressedOs = new GZIPOutputStream(outputStream);
    int c;
    while ((c = inputStream.read(buffer)) != -1) {
      compressedOs.write(buffer, 0, c);
    }
    compressedOs.finish();
    } finally {
      inputStream.close();
    }

    outputStream.write(LINE);

    // The final delimiter adds the separator after the boundary. write() then closes the stream it
    // was given.
    outputStream.write(SPARATOR);
    outputStream.write(BOUNDARY_BYTES);
    outputStream.write(SPARATOR);
    outputStream.flush();
    outputStream.close();

  }

  @Override
  public boolean onPostExecute(int status, byte[] resp, CrashLogInfo info) {
    Log.i("CrashLogReport", "code" + ":" + status + "  " + "info" + ":" + info.toString());
    AnalyticsAgent.log(0, "CrashLogReport" + " -- url:" + createDefaultUrl() + " " + "code" + ":" + status + "  " + "info" + ":" + info.toString());

    try {
      // Success needs both HTTP 200 and "flag" equal to 1. A body that is not JSON, or has no
      // "flag", ends in false, and the log file is kept.
      JSONObject obj = new JSONObject(new String(resp));
      int flag = obj.getInt("flag");
      if (status == 200 && flag == 1) {

        // The log file is deleted only once the server has taken it.
        File file = new File(info.getFile());
        if(file != null && file.exists()){
          file.delete();
        }
        AnalyticsAgent.log(-1,obj.toString());
        return true;
      }else {
        Log.e("CrashLogReport", "" + obj.toString());
        AnalyticsAgent.log(-1,obj.toString());
        return false;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return false;
  }
}
