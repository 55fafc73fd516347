package app.display;

import app.ui.resources.registry.ClassRegistry;

import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoLayer;
import com.nwoods.jgo.JGoNode;
import com.nwoods.jgo.JGoObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * This JGO document maintains the layers for the diagram,
 * the diagram's name generator and its registry of nodes.
 * <br><br>
 * This class also keeps the display configuration that
 * this diagram should use to render its objects. It starts out as
 * the currently active global configuration.
 */
public class DiagramDocument extends JGoDocument {
	
	private JGoLayer mainLayer = null;
	private JGoLayer instanceLayer = null;
	private JGoLayer inheritanceLayer = null;
	private JGoLayer slotRefLayer = null;
	private JGoLayer rstRefLayer = null;
	private JGoLayer relationLayer = null;

	private ClassRegistry registry = new ClassRegistry();
	private DisplayConfig configuration = DisplayConfig.getCurrentConfig();
	private NameGenerator classNameGenerator = new NameGenerator();
	
	/**
	 * Instantiates a new diagram document.
	 */
	public DiagramDocument() {
		initialize();
	}
	
	/**
	 * Initialize the diagram document. This method is called internally
	 * to setup the diagramming layers and document size. 
	 */
	private void initialize() {
		setMaintainsPartID(true);
		
		// initialize/create our layers ...
		relationLayer = getFirstLayer();
		rstRefLayer = addLayerAfter(relationLayer);
		slotRefLayer = addLayerAfter(rstRefLayer);
		inheritanceLayer = addLayerAfter(slotRefLayer);
		instanceLayer = addLayerAfter(inheritanceLayer);
		mainLayer = addLayerAfter(instanceLayer);

		setDocumentSize(1600, 1200);
	}

	/**
	 * Gets the registry of the classes added to this document.
	 * 
	 * @return the registry
	 */
	public ClassRegistry getRegistry() {
		return registry;
	}

	/**
	 * Gets the class name generator.
	 * 
	 * @return the class name generator
	 */
	public NameGenerator getClassNameGenerator() {
		return classNameGenerator;
	}
	
	/**
	 * Gets the display configuration for this document.
	 * 
	 * @return the configuration
	 */
	public DisplayConfig getConfiguration() {
		return configuration;
	}

	/**
	 * Sets the display configuration for this document.
	 * 
	 * @param configuration the new configuration
	 */
	public void setConfiguration(DisplayConfig configuration) {
		this.configuration = configuration;
	}

	/**
	 * Only visible nodes are treated as avoidable.
	 */
	public boolean isAvoidable(JGoObject obj) {
		if (obj instanceof JGoNode && obj.isVisible())
			return true;
		return false;
	}

	/**
	 * Return the mainLayer.
	 * 
	 * @return JGoLayer
	 */
	public JGoLayer getMainLayer() {
		return mainLayer;
	}

	/**
	 * Return the instanceLayer.
	 * 
	 * @return JGoLayer
	 */
	public JGoLayer getInstanceLayer() {
		return instanceLayer;
	}

	/**
	 * Return the inheritanceLayer.
	 * 
	 * @return JGoLayer
	 */
	public JGoLayer getInheritanceLayer() {
		return inheritanceLayer;
	}

	/**
	 * Return the slotRefLayer.
	 * 
	 * @return JGoLayer
	 */
	public JGoLayer getSlotRefLayer() {
		return slotRefLayer;
	}

	/**
	 * Return the rstRefLayer.
	 * 
	 * @return JGoLayer
	 */
	public JGoLayer getRstRefLayer() {
		return rstRefLayer;
	}

	/**
	 * Return the relationLayer.
	 * 
	 * @return JGoLayer
	 */
	public JGoLayer getRelationLayer() {
		return relationLayer;
	}

	/*
	 * Copy and Paste
	 */
	
	/* (non-Javadoc)
	 * @see com.nwoods.jgo.JGoDocument#getTransferDataFlavors()
	 */
	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] f1 = super.getTransferDataFlavors();
		DataFlavor[] f2 = new DataFlavor[f1.length + 1];
		System.arraycopy(f1, 0, f2, 0, f1.length);
		f2[f2.length - 1] = DataFlavor.imageFlavor;
		return f2;
	}

	/* (non-Javadoc)
	 * @see com.nwoods.jgo.JGoDocument#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return super.isDataFlavorSupported(flavor) 
			|| flavor.equals(DataFlavor.imageFlavor);
	}

	/* (non-Javadoc)
	 * @see com.nwoods.jgo.JGoDocument#getTransferData(java.awt.datatransfer.DataFlavor)
	 */
	public synchronized Object getTransferData(DataFlavor type) 
		throws UnsupportedFlavorException, IOException {
		
		if (type.equals(DataFlavor.imageFlavor)) {
			return null;
		} else {
			return super.getTransferData(type);
		}       
	}
}
