/*
 * Runs a command string as a process, collects its standard output on a worker thread, and waits
 * at most the timeout for the process to finish. The output is returned only if the worker saw the
 * process exit. A read error is rethrown; otherwise a TimeoutException is raised. The process is
 * destroyed in every case, and output lines are joined without separators.
 */
package com.quavivik.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeoutException;

public class CommandLineUtils {

	public static String pingClassApiIp(String ip, long timeout) throws IOException, InterruptedException, TimeoutException{
	    final Process process = Runtime.getRuntime().exec(ip);
	    // Stdout is read by the worker thread, so the timeout bounds both the output and the exit.
	    PingThread pingThread = new PingThread(process);
	    pingThread.start();
	    
	    try{
	        // A timeout of 0 makes join wait without limit, as Thread.join defines.
	        pingThread.join(timeout);
	        if(pingThread.error != null){
	            throw pingThread.error;
	        }
	        if(pingThread.exit != null){
	            return pingThread.output.toString();
	        }else{
	            throw new TimeoutException();
	        }
	    }catch(InterruptedException e){
	        // The worker is interrupted and the caller's interrupt flag is restored before the
	        // exception is rethrown.
	        pingThread.interrupt();
	        Thread.currentThread().interrupt();
	        throw e;
	    }finally{
	        process.destroy();
	    }
	}

	private static class PingThread extends Thread{
	    private final Process process;
	    /**
	     * These fields are volatile so the caller sees the worker's writes. exit stays null until
	     * waitFor returns, which the caller reads as a timeout.
	     */
	    private volatile Integer exit;
	    private volatile IOException error;
	    private final StringBuilder output = new StringBuilder();

	    private PingThread(Process process){
	        this.process = process;
	    }

	    public void run(){
	        try{
	            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
	            String readline;
	            while ((readline = br.readLine()) != null) {
	                output.append(readline);
	            }
	            exit = process.waitFor();
	        }catch(IOException e){
	            error = e;
	        }catch(InterruptedException ignore){}
	    }
	}

}
