/*
 * Wraps okhttp3.Handshake.get so that the single IllegalArgumentException whose message is
 * "Unexpected TLS version: NONE" is reported as a BI event and rethrown as an IOException with the
 * same message. Any other IllegalArgumentException is rethrown unchanged.
 */
package com.quavivik.ralnotor.aspect;

import android.text.TextUtils;
import android.util.Log;

import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.framework.app.RunTimeManager;

import java.io.IOException;

import javax.net.ssl.SSLSession;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class OkhttpHandshakeTLSAspect {
    @Pointcut("execution(* okhttp3.Handshake.get(..))")
    public void handshakePoint() {
    }

    //拦截码
    @Around("handshakePoint()")
    public Object onHandshakePointExc(ProceedingJoinPoint joinPoint) throws Throwable {
        try {
            return joinPoint.proceed();
        } catch (IllegalArgumentException e) {
            //okhttp内部对于tls无法识别时，跑出异常，我们捕获该异常，避免app crash
            if (TextUtils.equals(e.getMessage(), "Unexpected TLS version: NONE")) {
                submitBIEvent(joinPoint);

                // Changing the exception type means handlers that catch IOException see this case;
                // the message text is kept.
                throw new IOException("Unexpected TLS version: NONE");
            }
            throw e;
        }
    }

    private static void submitBIEvent(ProceedingJoinPoint joinPoint) {
        try {
            // The first argument of Handshake.get is taken as the SSLSession whose peer host and
            // port are logged and reported. Any failure while reporting is printed and swallowed,
            // so the IOException above is still thrown.
            SSLSession sslSession = (SSLSession) joinPoint.getArgs()[0];
            Log.e("HandshakeTLSAspect", "PeerHost: " + sslSession.getPeerHost());
            BIReportHammer.create().buildEvent(RunTimeManager.instance().getApplicationContext(),
                    "OKHTTP_TLS_ERROR")
                    .addExtData("host", sslSession.getPeerHost())
                    .addExtData("port", sslSession.getPeerPort())
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
