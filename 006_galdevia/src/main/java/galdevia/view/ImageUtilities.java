/*
 * Opens Protégé form windows for classes, slots and instances, and inspects the design-time class
 * widget of a frame's type to tell which slot widgets are graphs or non-standard. The show methods
 * go through createFrame overloads that put an InstanceDisplay in a new JFrame, pack it, keep its
 * title in step with the widget label and center it on screen. The class and slot path also
 * highlights the given slots and makes the window visible. getImageMap opens a knowledge base
 * through KBManager, builds an instance window without showing it, and reads node and link bounds
 * from its graph widget before disposing the window. Every window shares one static close
 * listener.
 */
package galdevia.view;

import com.nwoods.jgo.JGoListPosition;
import com.nwoods.jgo.JGoObject;

import edu.stanford.smi.protege.Application;
import edu.stanford.smi.protege.event.WidgetAdapter;
import edu.stanford.smi.protege.event.WidgetEvent;
import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Facet;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.resource.Icons;
import edu.stanford.smi.protege.ui.InstanceDisplay;
import edu.stanford.smi.protege.util.Assert;
import edu.stanford.smi.protege.util.ComponentFactory;
import edu.stanford.smi.protege.util.ComponentUtilities;
import edu.stanford.smi.protege.widget.CheckBoxWidget;
import edu.stanford.smi.protege.widget.ClsListWidget;
import edu.stanford.smi.protege.widget.ClsWidget;
import edu.stanford.smi.protege.widget.ComboBoxWidget;
import edu.stanford.smi.protege.widget.FormWidget;
import edu.stanford.smi.protege.widget.InstanceFieldWidget;
import edu.stanford.smi.protege.widget.InstanceListWidget;
import edu.stanford.smi.protege.widget.SlotWidget;
import edu.stanford.smi.protege.widget.TextComponentWidget;
import edu.stanford.smi.protegex.widget.graph.ComplexLink;
import edu.stanford.smi.protegex.widget.graph.GraphView;
import edu.stanford.smi.protegex.widget.graph.GraphWidget;
import edu.stanford.smi.protegex.widget.graph.Node;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;

import org.apache.log4j.Category;

import galdevia.KBManager;

public class ImageUtilities {

  private static HashMap hm;
  private static HashMap results;

	// provides a 'connection' to the Category instance
	protected static Category cat;
	static {
		cat = Category.getInstance(ImageUtilities.class.getName());
	}

	/**
	 * On closing, the window is hidden, disposed through Protégé's utilities and the application
	 * repainted, so each frame opened here releases itself.
	 */
	private static WindowListener _closeListener = new WindowAdapter() {
	  public void windowClosing(WindowEvent event) {
		JFrame frame = (JFrame) event.getWindow();
		frame.setVisible(false);
		ComponentUtilities.dispose(frame);
		Application.repaint();
	  }
	};

	/**
	 * Slot variant: builds and shows a form with the listed slots highlighted, then sets the slot
	 * icon.
	 */
	public static JFrame show(Slot s, Slot slot, Vector slots) {
	  JFrame frame = createFrame(s, slot, slots);
	  frame.setIconImage(Icons.getSlotImage());
	  return frame;
	}

	public static JFrame show(Cls cls, Slot slot, Vector slots) {
	  JFrame frame = createFrame(cls, slot, slots);
	  frame.setIconImage(Icons.getClsImage());
	  return frame;
	}

  /**
   * Only a Cls or a Slot is loaded into the display; for any other frame kind no instance is set
   * on it.
   */
  private static JFrame createFrame(Frame f, Slot slot, Vector slots) {
		// create the initial display
		InstanceDisplay display = new InstanceDisplay(f.getProject(), false, false);
		if(f instanceof Cls)
		  display.setInstance((Cls)f);
		else if(f instanceof Slot)
		  display.setInstance((Slot)f);

		return createFrame(display,null, slot, slots);
	}

	private static JFrame createFrame(InstanceDisplay display,
	  Object o,
	  Slot slot, Vector slots)
	{
	  // create the frame and add close listener
	  JFrame frame = ComponentFactory.createFrame();
	  // The shared listener makes closing the window dispose it rather than leave it hidden.
	  frame.addWindowListener(_closeListener);
	  // add the instance display
	  frame.getContentPane().add(display, BorderLayout.CENTER);
	  // size the frame
	  ComponentUtilities.pack(frame);

	  // Preconditions: the display's current class widget must be a FormWidget, or the cast throws
	  // ClassCastException, and slots must be non-null and hold only Slot objects, each of which
	  // is highlighted in black.
	  ClsWidget widget = display.getCurrentClsWidget();
	  FormWidget formWidget =
		(FormWidget)widget;

	  // highlight the given slots
	  for(int i = 0; i < slots.size(); i++)
	    formWidget.highlightSlot((Slot)slots.elementAt(i),
				     new Color(0,0,0));

	  frame.setTitle(widget.getLabel());
	  // Keeps the window title equal to the widget label whenever the label changes later.
	  widget.addWidgetListener(new WidgetAdapter() {
		public void labelChanged(WidgetEvent event) {
		  frame.setTitle(event.getWidget().getLabel());
		}
	  });

	  setPositionOfFrame(frame);

	  // show the data
	  frame.show();

	  // Unlike the instance path, this frame is already visible when it is returned.
	  return frame;
	}


  /**
   * Instance variant: only the instance is passed on, and getImageMap calls it with null for the
   * other three arguments.
   */
  public static JFrame show(Instance instance, Vector slots,
			    HashMap instancesInGraph, HashMap res) {

	// A null instance fails Protégé's assertion before any window is built.
	Assert.assertNotNull("instance", instance);
	JFrame frame = createFrame(instance);
	frame.setIconImage(getImage(instance));
	return frame;
  }

  private static JFrame createFrame(Instance instance) {
	// create the initial display
	InstanceDisplay display = new InstanceDisplay(instance.getProject(), true, false);
	display.setInstance(instance);
	return createFrame(display, instance);
  }

  /**
   * Builds, packs, titles and centers the window but does not make it visible, so getImageMap can
   * read its components off screen and dispose it; other callers decide whether to show it.
   */
  private static JFrame createFrame(InstanceDisplay display, Object o) {
      display.getCurrentInstance();
	// create the frame and add close listener
       JFrame frame =  ComponentFactory.createFrame();
	frame.addWindowListener(_closeListener);
	// add the instance display
	frame.getContentPane().add(display, BorderLayout.CENTER);
	// size the frame
	ComponentUtilities.pack(frame);

	new Color(0,0,0);

	ClsWidget widget = display.getCurrentClsWidget();

	FormWidget formWidget = (FormWidget)widget;

	frame.setTitle(widget.getLabel());

	widget.addWidgetListener(new WidgetAdapter() {
		public void labelChanged(WidgetEvent event) {
		  frame.setTitle(event.getWidget().getLabel());
		}
	  });

	setPositionOfFrame(frame);

	return frame;
  }

  /**
   * Picks the window icon by frame kind; anything that is not a class, slot or facet gets the
   * plain instance icon.
   */
  private static Image getImage(Instance instance) {
	Image image;
	if (instance instanceof Cls) {
	  image = Icons.getClsImage();
	}
	else if (instance instanceof Slot) {
	  image = Icons.getSlotImage();
	}
	else if (instance instanceof Facet) {
	  image = Icons.getFacetImage();
	}
	else {
	  image = Icons.getInstanceImage();
	}

	return image;
  }

  /**
   * Collects, in iteration order, the instance's own slots whose widget on the design-time form of
   * its direct type is a GraphWidget; slots with no widget there are left out.
   */
  private static Vector getGraphSlots(Instance instance) {

	Vector graphSlots =  new Vector();

	Collection slots = instance.getOwnSlots();
	Iterator iterator = slots.iterator();
	Slot slot = null;
	ClsWidget cw = instance.getProject().getDesignTimeClsWidget(instance.getDirectType());
	Object sw = null;
	while (iterator.hasNext()) {
	  slot = (Slot)iterator.next();
	  sw = cw.getSlotWidget(slot);
	  if(sw instanceof GraphWidget) {
		graphSlots.add(slot);
	  }
	}

	return graphSlots;
  }

  /**
   * Resolves the frame's direct type, then checks whether that type's design-time form draws slot
   * s with a GraphWidget. Each of the three branches asks for the direct type, so they differ only
   * in the cast, and a frame of no listed kind leaves the type null.
   */
  public static boolean isGraphSlot(Slot s, Frame frame) {
	boolean isGraph = false;

	Cls type = null;
	if ((frame instanceof Instance) && (!(frame instanceof Cls))) {
	  type = ((Instance)frame).getDirectType();
	}
	else if(frame instanceof Cls) {
	  type = ((Cls)frame).getDirectType();
	}
	else if(frame instanceof Slot) {
	  type = ((Slot)frame).getDirectType();
	}
	ClsWidget cw = frame.getProject().getDesignTimeClsWidget(type);
	Object sw = cw.getSlotWidget(s);
	if(sw instanceof GraphWidget) {
	  isGraph = true;
	}
	return isGraph;
  }

  /**
   * Returns one entry per diagram node or link, each a two-element list holding the backing
   * instance's name and then its bounding rectangle. Returns null when the knowledge base cannot
   * be opened, the frame is not an Instance, or the slot's widget is not a GraphWidget.
   */
  public static ArrayList getImageMap(String kbName, String instanceName, String slotName) {
       ArrayList imageMap = new ArrayList();
        KnowledgeBase kb = null; 
        try {
            // Any exception while opening the knowledge base is printed and turned into a null
            // result.
            kb = KBManager.openKB(kbName);
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return null;
        }

        Frame frame = kb.getFrame(instanceName);
        Slot slot = kb.getSlot(slotName);
	  JFrame window = null;
	  if(frame instanceof Instance)  {
	    window = ImageUtilities.show((Instance)frame, null, null, null);
	  }
	  if(window == null) {
	    return null;
	  }
        // The InstanceDisplay is component 0 because createFrame adds it to the content pane
        // before anything else.
        InstanceDisplay display=(InstanceDisplay) window.getContentPane().getComponent(0);
        SlotWidget sw = display.getCurrentClsWidget().getSlotWidget(slot);
        GraphView gv = null;
	
	  if(sw instanceof GraphWidget) {
            gv = ((GraphWidget)sw).getView();
            gv.getViewPosition();
  	    gv.setHorizontalScrollBar(null);
    	    gv.setVerticalScrollBar(null);
    	    gv.setSize(1000,1000);
		    JGoListPosition position;
		    JGoObject diagramObject;
            Instance instance = null;
            ArrayList mapArea = null;
		    // collect name and bounds of every node and link in the diagram
		    for(position = gv.getDocument().getFirstObjectPos(); position != null; position = gv.getDocument().getNextObjectPosAtTop(position))
		    {
		      diagramObject = gv.getDocument().getObjectAtPos(position);
                // A fresh list is made for every object; an object that is neither a Node nor a
                // ComplexLink leaves its list unadded, so it never appears in the map.
                mapArea = new ArrayList();
                
                if(diagramObject instanceof Node) {
                    instance = ((Node)diagramObject).getInstance();
                    mapArea.add(instance.getName());
                    mapArea.add(diagramObject.getBoundingRect());                        
                    imageMap.add(mapArea);
                }
                else if(diagramObject instanceof ComplexLink) {
                    instance = ((ComplexLink)diagramObject).getInstance();
                    mapArea.add(instance.getName());
                    mapArea.add(diagramObject.getBoundingRect());
                    imageMap.add(mapArea);
                }
		    }
                cat.info("XXX: Returning Image Map = " + imageMap);
                // The window is disposed on both exits because it was never shown, so the close
                // listener cannot release it.
                window.dispose();
                return imageMap;
        }
	  else {
      	    window.dispose();
      	    return null;
            }
    }

  /**
   * Same test as isGraphSlot: true only when slot s is drawn by a GraphWidget on the design-time
   * form of the frame's type.
   */
  public static boolean isDiagramSlot(Slot s, Frame frame) {
	boolean isDiagram = false;

	Cls type = null;
	if ((frame instanceof Instance) && (!(frame instanceof Cls))) {
	  type = ((Instance)frame).getDirectType();
	}
	else if(frame instanceof Cls) {
	  type = ((Cls)frame).getDirectType();
	}
	else if(frame instanceof Slot) {
	  type = ((Slot)frame).getDirectType();
	}
	ClsWidget cw = frame.getProject().getDesignTimeClsWidget(type);
	Object sw = cw.getSlotWidget(s);
	if(sw instanceof GraphWidget) {
	  isDiagram = true;
	}
	return isDiagram;
  }
  /**
   * Classifies the slot's design-time widget: text, combo box, instance field, instance list,
   * check box, class and class-list widgets count as standard, and anything else, such as a
   * GraphWidget, as non-standard.
   */
  public static boolean slotHasNonStandardWidget(Slot s, Frame frame) {
        cat.debug("ImageUtilities.slotHasNonStandardWidget(Slot s, Frame frame) : s = " + s + " frame = " + frame);
        boolean isNonStandardWidget = false;

        Cls type = null;

        try {
        if ((frame instanceof Instance) && (!(frame instanceof Cls))) {
          type = ((Instance)frame).getDirectType();
        }
        else if(frame instanceof Cls) {
          type = ((Cls)frame).getDirectType();
        }
        else if(frame instanceof Slot) {
          type = ((Slot)frame).getDirectType();
        }

        ClsWidget cw = frame.getProject().getDesignTimeClsWidget(type);
        Object slotWidget = cw.getSlotWidget(s);

        // If there is no widget to this slot from the generated form, this slot 
        // will be considered a standard widget, since that is our default.
        if(slotWidget == null) {
            return false; // ..false for no nonstandard widget
        }

        cat.debug("In ImageUtilities.hasNonStandardSlotWidget : slotWidget = " + slotWidget);
        if(slotWidget instanceof TextComponentWidget ||
           slotWidget instanceof ComboBoxWidget ||
           slotWidget instanceof InstanceFieldWidget ||
           slotWidget instanceof InstanceListWidget) {
          isNonStandardWidget = false;
        }
        else if(slotWidget instanceof CheckBoxWidget) {
          isNonStandardWidget = false;
       }
        else if(slotWidget instanceof ClsWidget) {
          isNonStandardWidget = false;
       }
        else if(slotWidget instanceof ClsListWidget) {
          isNonStandardWidget = false;
       }
        else {
          isNonStandardWidget = true;
        }
        }
        catch(Exception ex) {
            // The method then returns false, because the flag is set true only in the last branch,
            // and nothing after that branch can throw.
            cat.error("Exception while determining if it is a Standard Slot Widegt");
        }

        return isNonStandardWidget;
  }

  /**
   * Returns the graph view of slot s on the design-time form of the frame's type, or null when
   * that slot is not drawn by a GraphWidget.
   */
  public static GraphView getGraphView(Slot s, Frame frame) {
	GraphView gv = null;

	Cls type = null;
	if ((frame instanceof Instance) && (!(frame instanceof Cls))) {
	  type = ((Instance)frame).getDirectType();
	}
	else if(frame instanceof Cls) {
	  type = ((Cls)frame).getDirectType();
	}
	else if(frame instanceof Slot) {
	  type = ((Slot)frame).getDirectType();
	}
	ClsWidget cw = frame.getProject().getDesignTimeClsWidget(type);
	Object sw = cw.getSlotWidget(s);
	if(sw instanceof GraphWidget) {
	  gv = ((GraphWidget)sw).getView();
	}
  return gv;
  }

  public static void setPositionOfFrame(JFrame frame) {
	// position frame in center of screen
	Dimension screenSize  = Toolkit.getDefaultToolkit().getScreenSize();
	int screenWidth  = screenSize.width;
	int screenHeight = screenSize.height;

	Dimension myFrameSize = frame.getSize();

	// Example: on a 1920 by 1080 screen an 800 by 600 frame goes to (560, 240); a frame larger
	// than the screen gets a negative origin.
	int x = (screenWidth  - myFrameSize.width)  / 2;
	int y = (screenHeight - myFrameSize.height) / 2;

	frame.setLocation(x,y);
  }
}
