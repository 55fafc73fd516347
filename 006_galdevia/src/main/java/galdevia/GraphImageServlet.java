/*
 * Serves a JPEG snapshot of a Protege instance form, or of one slot widget inside it, for the
 * knowledge base and frame named in the request. init loads Constants from the servlet context,
 * points KBManager at the KB directory and, unless KBManager's flag says it is already done,
 * schedules periodic session cleaning and project saving. doGet reads the request parameters,
 * opens the KB and builds a hidden form window for the instance through ImageUtilities.show. It
 * then captures the whole form, a graph view, or a slot's center component, and hands the image to
 * render, which writes it as JPEG to the response stream. getComponentFromSlotWidget searches a
 * slot widget's children for the LabeledComponent whose center gets captured.
 */
package galdevia;

import ccl.swing.GraphicsUtil;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.ui.InstanceDisplay;
import edu.stanford.smi.protege.util.LabeledComponent;
import edu.stanford.smi.protege.widget.SlotWidget;
import edu.stanford.smi.protegex.owl.ui.MultiWidgetSlotWidget;
import edu.stanford.smi.protegex.widget.graph.GraphView;
import edu.stanford.smi.protegex.widget.graph.GraphWidget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;

import org.apache.log4j.Category;

import galdevia.view.ImageUtilities;

public class GraphImageServlet extends HttpServlet
{
	
	protected static Category cat = Category.getInstance(GraphImageServlet.class.getName());

  private static final String CONTENT_TYPE = "text/JPEG";
  private JComponent component = null;
  
 /**
  * Constants must be initialized before kbPath is read below; Constants.initialize returns at once
  * if already initialized, so repeated init calls reuse the loaded values.
  */
 public void init()
     throws ServletException
 {
	 System.setProperty("java.awt.headless", "ture");
	 cat.debug(new StringBuffer( "java.awt.headless=" ).append( System.getProperty( "java.awt.headless" ) ).toString() );
	 Constants.initialize(getServletContext());
	 KBManager.setCurrentKbPath(Constants.kbPath);
	 // The launch flag lives in KBManager as static state, so the timers are scheduled only when
	 // no earlier init has set it.
	 if (!KBManager.launchedSessionCleaner)
	 {
		 // A daemon timer, so its thread does not keep the JVM alive on its own.
		 java.util.Timer timer = new java.util.Timer(true);
		 galdevia.util.SessionCleaner cleaner = new galdevia.util.SessionCleaner();
		 cleaner.setKbDir(new java.io.File(Constants.kbPath));
		 // The first cleaning runs after privateFolderTimeOut milliseconds and then repeats with
		 // the same period; the default 86400000 ms is 24 hours.
		 timer.schedule(cleaner, Constants.privateFolderTimeOut, Constants.privateFolderTimeOut);
		 // Projects are saved every projectSaveInterval milliseconds; the default 60*60*1000 is
		 // 3600000 ms, one hour.
		 timer.schedule(new java.util.TimerTask() { public void run() { KBManager.saveProjects(); } },
				 Constants.projectSaveInterval, Constants.projectSaveInterval);
		 KBManager.launchedSessionCleaner = true;
		 KBManager.timeSessionCleanerLaunched = System.currentTimeMillis();
	 }
 }
 
  public void destroy() {
	  
  }
  
    /** Processes requests for both HTTP <code>POST</code> and <code>GET</code> methods.
     * @param request servlet request
     * @param response servlet response
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        // POST and GET share one code path.
        doGet(request, response);
    }

    /** Processes requests for both HTTP <code>POST</code> and <code>GET</code> methods.
     * @param request servlet request
     * @param response servlet response
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) 
    		throws ServletException, IOException 
    {
    	
        	cat.debug("Start of the  GraphImageServlet doGet method" );
        	     
        	//force servlet to reload fresh jpg image and not use cache  
        	
        	/* for HTTP 1.1 */
        	response.setHeader("Cache-Control","no-cache");

        	/* for HTTP 1.0 */
        	response.setHeader("Cache-Control","max-age=0");

        	/* for proxy servers? */
        	response.setHeader("Pragma","no-cache");

        	/* for Netscape proxy & IE? */
        	response.setDateHeader("Expires", 0);                                                                                                                                                                             
        	
        	
        	// Session map from a frame to the Vector of instances to highlight in its graph; it is
        	// null when the session has no such attribute.
        	HashMap instancesInGraph = (HashMap) request.getSession().getAttribute("instancesInGraph");
        	
        	    String kbName = request.getParameter("kb");        	    
        	    String id=request.getParameter("id");
        	    String slotId = request.getParameter("slot_id");
        	    String nonStandard = request.getParameter("nonStandard");
        	    boolean nonStandardSlotWidget = false;
        	    if (nonStandard != null && nonStandard.equalsIgnoreCase("true"))
        	    	nonStandardSlotWidget = true;
        	    String imageFrame = request.getParameter("showFullFrame");
        	    
        	    boolean showImageFrame = false;
        	    // Only the value "true", in any letter case, turns on full form capture; a missing
        	    // parameter leaves it off.
        	    if (imageFrame != null && imageFrame.equalsIgnoreCase("true"))
        	    	showImageFrame = true;
        	    
        	    cat.debug(new StringBuffer("kb= ").append(kbName).toString());
        	        
        	    KnowledgeBase kb;
        	    BufferedImage image = null;
        	    // The stream is taken before the try block so render can write to it whatever
        	    // happens while building the image.
        	    OutputStream outs = response.getOutputStream();
        	    
        	    
        	    //image moving parameters [slider controls]
        	    String down = request.getParameter("down");
        	    String right = request.getParameter("right");
        	    
        	    int downOffSet = 0;
        	    int rightOffSet = 0;
        	    // down and right are pixel offsets added to the graph view position, so right=50
        	    // shifts the view 50 pixels to the right; absent parameters leave both at 0.
        	    if (down != null)
        	    	downOffSet = Integer.parseInt(down);
        	    if (right != null)
        	    	rightOffSet = Integer.parseInt(right);
        	    
        	    
        	    // Any exception in the block is logged by the catch below, and render is still
        	    // called with whatever image was set, possibly null.
        	    try {
        	    	kb  = KBManager.openKB(kbName);        	    
        	    	cat.debug(new StringBuffer(" Getting frame ").append(id).toString());
        	    	
        	        Frame frame = kb.getFrame(id);
        	        cat.debug(new StringBuffer(" frame is ").append(frame).toString());
        	        JFrame formWindow = null;
        	        // Only instances get a form window. For any other frame, formWindow stays null and no
        	        // image is built.
        	        if (frame instanceof Instance)
        	        	formWindow = ImageUtilities.show((Instance)frame, null, null, null);
        	        if (formWindow != null)
        	        {
        	        // The first child of the content pane is cast to InstanceDisplay; any other
        	        // type throws ClassCastException, which the outer catch handles.
        	        InstanceDisplay display = (InstanceDisplay)formWindow.getContentPane().getComponent(0);
        	        cat.debug(new StringBuffer("showImageFrame = ").append(showImageFrame).toString() );
        	        // With showFullFrame=true or no slot_id, the whole form is captured instead of
        	        // a single slot widget.
        	        if (showImageFrame || slotId == null)
        	        {
        	        	// Dont look for a specific Component, display the whole Protege screenshot
        	        	try {
        	        		// If the capture throws IOException, the error is logged and image
        	        		// stays null.
        	        		image = GraphicsUtil.componentToImage(display, formWindow.getContentPane());
    						cat.debug(new StringBuffer("image of the entire frame = ").append(image).toString());
        	        	}
        	        	catch(IOException ioe)
        	        	{
        	        		cat.error("Exception While Getting Image for the Frame ", ioe);
        	        	}
        	        }
        	        else{        	        
	        	        formWindow.getContentPane().getComponents();
	        	        
	        	        // The slot named by slot_id is looked up, and its widget is taken from the
	        	        // widget of the form's current class.
	        	        Slot slot = kb.getSlot(slotId);
	        	        SlotWidget sw = display.getCurrentClsWidget().getSlotWidget(slot);
	        	        if (showImageFrame)
	        	        {
	        	        	image = GraphicsUtil.componentToImage(display, formWindow.getContentPane());	        	        	
	        	        }
	        	        else if(sw instanceof GraphWidget)
	        	        {	
	        	        	GraphView graphView = ((GraphWidget)sw).getView();
	        	        	
	        	        	Vector highlighted = null;
	        	        	
	        	        	// highlighted stays null when the session has no map or the map has no
	        	        	// entry for this frame.
	        	        	if (instancesInGraph != null)
	        	        		highlighted = (Vector)instancesInGraph.get(frame);
	        	        	cat.info(new StringBuffer( "highlightedInstances=" ).append( highlighted ).toString());
	        	        	
	        	        	// The highlighted instances are drawn in black, RGB (0,0,0).
	        	        	graphView.highlightInstances(highlighted, new Color(0,0,0));
	        	                // set any image size attribute for the graph		
	        	        	Point p = graphView.getViewPosition();	        	        		   
	        	        	// The view is moved by the slider offsets from the request, e.g.
	        	        	// position (100,40) with right=20 and down=10 becomes (120,50).
	        	        	graphView.setViewPosition(p.x + rightOffSet, p.y + downOffSet);
	        	        	graphView.setHorizontalScrollBar(null);
	        	        	graphView.setVerticalScrollBar(null);
	        	   
	        	        	// Each dimension is the larger of the configured size and the graph
	        	        	// document size: with the default 700 width and a document 950 wide, w
	        	        	// becomes 950; a document 500 wide keeps 700.
	        	        	int w = Constants.graphImageWidth;
	        	        	int h = Constants.graphImageHeight;
	        	        
	        	        	if (graphView.getDocumentSize().width > w)
	        	        	{
	        	        		w = graphView.getDocumentSize().width;
	        	        	}
	        	       
	        	        	if (graphView.getDocumentSize().height > h)
	        	        	{	        	        		
	        	        		h = graphView.getDocumentSize().height;
	        	        	}
	        	        		
	        	        	graphView.setSize(w,h);
	        	        	image = GraphicsUtil.componentToImage(graphView, formWindow.getContentPane());
	        	        	
	        	        }
	        	        else 
	        	        {
	        	        	// getComponentFromSlotWidget returns only a LabeledComponent or null,
	        	        	// so this cast does not throw.
	        	        	LabeledComponent lc = (LabeledComponent) this.getComponentFromSlotWidget(sw);
	        	        	if (lc == null)
	        	        	{
	        	        		// finally can't find the LabelledComponent to crop out an image for the SlotWidget
	        	        		// Crop out an image corresponding to this slot widget from the Protege screenshot
	        	        		cat.debug("Could Not get the Labelled Component. Cropping off image from the Protege Screenshot" );
	        	        		// The widget's descriptor bounds locate it within the form, and
	        	        		// the crop below uses them.
	        	        		Rectangle r = sw.getDescriptor().getBounds();
	        	        		cat.info(new StringBuffer("bounds  = ").append(r).toString() );
	        	        		// IOException, any other Exception, then any Throwable are caught
	        	        		// in that order; each is logged and image keeps its previous
	        	        		// value.
	        	        		try{
	        	        			cat.info(new StringBuffer("d = ").append(display).append(" and contentPane= ").append(formWindow.getContentPane()).toString() );
	        	        			image = GraphicsUtil.componentToImage(display, formWindow.getContentPane());
	        	        			cat.info(new StringBuffer("image = ").append(image).toString() );
	        	        		}
	    	        			catch(IOException ioe)
	    	        			{
	    	        				cat.error(new StringBuffer("Exception While converting Component ").append(display).append(" to Image " ).append( " Content Pane = ").append(formWindow.getContentPane() ).toString(),  ioe.getCause());
	    	        			}
	    	        			catch(Exception e)
	    	        			{
	    	        				cat.error(new StringBuffer("Exception While converting Component ").append(display).append(" to Image " ).append( " Content Pane = ").append(formWindow.getContentPane() ).toString(), e.getCause());
	    	        			} 
	    	        			catch(Throwable t)
	    	        			{
	    	        				cat.error(new StringBuffer("Exception While converting Component ").append(display).append(" to Image " ).append( " Content Pane = ").append(formWindow.getContentPane() ).toString(), t);
	    	        			}
	        	        		// The crop starts 40 pixels below the bounds' top and is 30 pixels
	        	        		// shorter: bounds (10,20) with size 200x100 give a 200x70 region
	        	        		// starting at (10,60).
	        	        		image = GraphicsUtil.crop(image, r.getLocation().x, r.getLocation().y + 40,(int)r.getWidth(),(int)r.getHeight() - 30);
	        	        		cat.info(new StringBuffer("image after cropping = ").append(image).toString() );
	        	        	}
	        	        	else{
	        	        		cat.debug(new StringBuffer(" labeledComponent.getCenterComponent() = " ).append( lc.getCenterComponent() ).toString());
	        	        		Component cc = lc.getCenterComponent();	        	        		
	        	        		// For a scroll pane, the view inside its viewport is captured so
	        	        		// the image holds the content rather than the scroll bars.
	        	        		if (cc instanceof JScrollPane)
	        	        		{
	        	        			JScrollPane scrollPane = (JScrollPane)cc; 
	        	        			JViewport viewPort = null;
	        	        			Component viewComponent = null;
		        	        			
		        	        		Component[] comps = scrollPane.getComponents();
		        	        			
		        	        		// An empty scroll pane leaves viewPort null.
		        	        		if (comps.length > 0)
		        	        		{
		        	        			// the first child of the scroll pane is taken as the Viewport
		        	        			viewPort = (JViewport)comps[0];
		        	        		}
		        	        			
		        	        		viewComponent = viewPort.getView();
		        	        			
		        	        		if (viewPort != null && viewComponent != null)
		        	        		{
		        	        			// crop out from the viewport
		        	        			try{
		        	        				// If capturing the view fails, the viewport itself is
		        	        				// captured against the scroll pane instead.
		        	        				image = GraphicsUtil.componentToImage(viewComponent, viewPort);	        	        			
		        	        			}
		        	        			catch(Exception e){
		        	        				image = GraphicsUtil.componentToImage(viewPort, scrollPane);	        	        			        	        			
		        	        			}
		        	        		}
	        	        			else {
	        	        					image = GraphicsUtil.componentToImage(viewPort, scrollPane);
	        	        			}
	        	        			cat.debug(new StringBuffer("image when jscroll pane found = ").append(image).toString());	        	        			
	        	        		}
	        	        		else{
	        	        			// Without a scroll pane, the center component is captured
	        	        			// against its LabeledComponent.
	        	        			image = GraphicsUtil.componentToImage(lc.getCenterComponent(), lc);
	        	        			cat.debug(new StringBuffer("image when jscroll pane NOT found = ").append(image).toString() );
	        	        		}	
	        	        	}
	        	        }
        	        }// else end
        	        // The image is taken, so the hidden form window is let go.
        	        formWindow.dispose();
        	        }
        	    }
        	    catch (Exception e){
        	    	cat.error("Exception While Getting Image  = ",e);
        	        e.printStackTrace();
        	    }
        	 
        	    cat.debug(new StringBuffer( " XXX : image before rendering ").append( image ).toString());
        	    render(image, outs);
            
    }
    
    /**
     * Encodes the image as JPEG onto the given stream at quality 0.9 on a 0 to 1 scale; encoder
     * failures are printed and not rethrown, and the Graphics2D created first is disposed
     * afterwards.
     */
    public void render(BufferedImage image, OutputStream outs)
    {    	
    	        //  Set up Java 2D for showing a drawing. 

    	            Graphics2D g2 = image.createGraphics();

    	        
    	            try	{

    		JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(outs);
    		// Starting from the default parameters for this image keeps its size and color
    		// settings; only the quality is changed.
    		JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image);  

    		//set a high quality
    		
    		param.setQuality(0.9f, false);  
    		encoder.setJPEGEncodeParam(param); encoder.encode(image); }

    	            catch(Throwable t){ t.printStackTrace(); } g2.dispose(); }
    	        

    
    /**
     * Finds the LabeledComponent to capture for a slot widget, recursing into nested slot widgets
     * found in tabs, panels or direct children; any result that is not a LabeledComponent comes
     * back as null.
     */
    private Component getComponentFromSlotWidget(SlotWidget sw)
    {
    	cat.debug(new StringBuffer( "In ImageUtilities.getComponentFromSlotWidget: sw = " ).append( sw ).toString() );
    	Component labelledComponent = null; 
    	Component comp = null;
    	boolean owlClassesAvailable = false; 
    	try{
    		// Loading the OWL class by name tests whether the OWL jars are present; if it fails,
    		// the catch below takes the same fallback as a widget that is not a
    		// MultiWidgetSlotWidget.
    		Class.forName("edu.stanford.smi.protegex.owl.ui.MultiWidgetSlotWidget");
    		owlClassesAvailable = true;
    		    		
    		if (sw instanceof MultiWidgetSlotWidget)
    		{
    			cat.debug("slot widget is MultiWidgetSlotWidget " );
			MultiWidgetSlotWidget castSlotWidget = (MultiWidgetSlotWidget)sw;	 			
			Component[] comps = castSlotWidget.getComponents();
			cat.debug(new StringBuffer("There are  ").append(comps.length).append(" components.  ").append(comps).toString());				 
			
			// Children are scanned in order: a LabeledComponent ends the scan, a tab or panel
			// holding a slot widget recurses and ends it, and any other match only sets the
			// result, which a later child may replace.
			for (int i = 0;  i < comps.length; i++)
			{
				cat.debug(new StringBuffer( " component[i] " ).append( comps[i] ).toString());
				if (comps[i] instanceof LabeledComponent)
				{
				labelledComponent = comps[i];
				
				break;
				}
				else if (comps[i] instanceof JTabbedPane)
				{
					JTabbedPane tabs = (JTabbedPane)comps[i];
					cat.debug(new StringBuffer("jTabbedPane.getSelectedIndex() = ").append(tabs.getSelectedIndex()).toString() );
					
					// getSelectedIndex is -1 when no tab is selected, so the first tab is used if
					// one exists.
					if (tabs.getSelectedIndex() < 0 && tabs.getComponentCount() > 0)
						labelledComponent = tabs.getComponent(0);
					else
						labelledComponent = tabs.getSelectedComponent();
								
					cat.debug(new StringBuffer("labelledComponent = ").append(labelledComponent).toString());
					if (labelledComponent != null && labelledComponent instanceof SlotWidget)
					{
						labelledComponent = getComponentFromSlotWidget((SlotWidget)labelledComponent);
						break;
					}
				}
				else if (comps[i] instanceof JPanel)
				{
					JPanel panel = (JPanel)comps[i];
					cat.debug(new StringBuffer( " jPanel.getComponentCount() = " ).append( panel.getComponentCount() ).toString()  );
					if (panel.getComponentCount() > 0)
					{
						labelledComponent = panel.getComponent(0);
						cat.debug(new StringBuffer( " jPanel.getComponent(0) = " ).append( panel.getComponent(0) ).toString());
						// The child at this point is known to be a JPanel; the test checks whether
						// it is also a SlotWidget to recurse into.
						if (comps[i] instanceof SlotWidget)
						{
							labelledComponent = getComponentFromSlotWidget((SlotWidget)comps[i]);
							break;
						}
				
					}
				}
						
				else if (comps[i] instanceof SlotWidget)
				{
					// No break here, so a later child can still replace this result.
					labelledComponent = getComponentFromSlotWidget((SlotWidget)comps[i]);
				
				}
				
			} 
    		}
    		else{ 
    		 	
    		 		// For any other widget, the child found at point (10,10) in the widget's own
    		 		// coordinates is taken.
    		 		comp  = (Component)sw;
    		 		labelledComponent = comp.getComponentAt(10,10);		 		 	
    		 	}
    	} // try end
    	catch(ClassNotFoundException cnfe)
    	{	
    		cat.debug("Trying to Open Owl Ontology but Owl Jar Files Could Not be Found", cnfe);
    		
    			comp  = (Component)sw;
    			labelledComponent = comp.getComponentAt(10,10);		 		 	    		
    	}
    	    	
    	// instanceof is false for null as well, so a null or non-LabeledComponent result both end
    	// as null.
    	if (labelledComponent instanceof LabeledComponent)
    		;
    	else 
    	{
    		labelledComponent = null; 
    	}
    	cat.debug(new StringBuffer("labelledComponent =  ").append(labelledComponent).toString() );
    	return labelledComponent;
    	}
    	
    	
	} // GraphImageServlet class end
