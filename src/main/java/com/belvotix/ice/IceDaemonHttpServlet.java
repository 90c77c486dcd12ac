/*
 * Runs an Ice server on its own thread inside a servlet container. init reads the endpoint, the
 * space-separated args, the Ice config file and the servants file from init parameters, and
 * resolves the servants path within the web application. It then starts IceThread, which builds an
 * IceDaemonServer and blocks in its main. destroy shuts down the shared communicator and joins
 * that thread so the server stops before the servlet is gone.
 */
package com.belvotix.ice;

import java.io.File;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;

public class IceDaemonHttpServlet extends HttpServlet
{
	private static Logger log = Logger.getLogger(IceDaemonHttpServlet.class);
    IceThread ice_thread;
    
    public void init(ServletConfig config) throws ServletException
    {
        super.init(config);
        
        String endpoint = config.getInitParameter("endpoint");
        // Without an "endpoint" parameter the adapter listens on port 10000 on every interface.
        if (endpoint == null) endpoint = "default -p 10000 -h 0.0.0.0";
        
        String argslist = config.getInitParameter("args");
        String[] args = new String[0];
        if (argslist != null)
        {
        	// Split on single spaces, so "-a -b" gives {"-a", "-b"}; quoting is not understood.
        	args = argslist.split(" ");
        }
        String configFile = config.getInitParameter("config");
        String servantsFile = config.getInitParameter("servants");
        
        
        try
        {
            File f = new File(config.getServletContext().getRealPath(servantsFile));
            log.debug("开始初始化 IceDaemonServer");
            ice_thread = new IceThread(endpoint, f, args, configFile);
            ice_thread.start();
        }
        catch (Throwable e)
        {
        	log.error("失败：无法载入 Servant 文件: " + servantsFile, e);
        }
        
    }
    
    public void destroy()
    {
        if (ice_thread != null)
        {
        	if(ice_thread.isAlive()) {
        		// waitForShutdown then returns and the thread destroys the communicator; waiting
        		// for it frees the port before a redeploy binds it again
        		Ice.Application.communicator().shutdown();
        		try {
        			ice_thread.join();
        		} catch (InterruptedException e) {
        			log.error(e);
        		}
        	}
        }
    }
    
    /**
     * Carries the init parameters into a separate thread so the blocking Ice main loop doesn't
     * hold up servlet init.
     */
    private class IceThread extends Thread
    {
    	private String endpoint;
    	private File servantsFile;
    	private String[] args;
    	private String configFile;
    	
        IceThread(String endpoint, File servantsFile, String[] args, String configFile)
        {
        	this.endpoint = endpoint;
            this.servantsFile = servantsFile;
            this.args = args;
            this.configFile = configFile;
        }
        
        public void run()
        {
        	IceDaemonServer app = new IceDaemonServer(endpoint, servantsFile);
        	// main sets up the communicator from args and configFile, calls IceDaemonServer.run
        	// and returns only once run has returned after shutdown.
        	app.main(this.getClass().getName(), args, configFile);
        }
    }
}
