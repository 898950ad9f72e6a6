package com.quavivik.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;

public class CommandLineUtils {

	/**
	 * The argument is executed as the whole command line. Output lines are joined without
	 * separators.
	 */
	public static String pingClassApiIp(String ip, long timeout) throws IOException, InterruptedException, TimeoutException{
	    final Process process = Runtime.getRuntime().exec(ip);
	    InputStream is = process.getInputStream();
	    BufferedReader br = new BufferedReader(new InputStreamReader(is));
	    String inline ="";
	    String readline;
	    // Stdout is read to the end before the timer starts, so the timeout only bounds the wait
	    // for the exit after output closes.
	    while ((readline = br.readLine()) != null) {
	        inline+=readline;
	    }
	    
	    PingThread pingThread = new PingThread(process);
	    pingThread.start();
	    
	    try{
	        pingThread.join(timeout);
	        // exit is set only if waitFor returned within the timeout, so null means timed out.
	        if(pingThread.exit != null){
	            return inline;
	        }else{
	            throw new TimeoutException();
	        }
	    }catch(InterruptedException e){
	        pingThread.interrupt();
	        Thread.currentThread().interrupt();
	        throw e;
	    }finally{
	        // The process is destroyed on every path, including success.
	        process.destroy();
	    }
	}

	private static class PingThread extends Thread{
	    private final Process process;
	    private Integer exit;

	    private PingThread(Process process){
	        this.process = process;
	    }

	    public void run(){
	        try{
	            exit = process.waitFor();
	        }catch(InterruptedException ignore){}
	    }
	}

}
