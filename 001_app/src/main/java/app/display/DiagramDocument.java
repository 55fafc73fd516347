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
		else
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
	
	/**
	 * Adds an image flavor to the default flavors.
	 */
	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] flavors = super.getTransferDataFlavors();
		DataFlavor[] newFlavors = new DataFlavor[flavors.length + 1];
		System.arraycopy(flavors, 0, newFlavors, 0, flavors.length);
		newFlavors[newFlavors.length - 1] = DataFlavor.imageFlavor;
		return newFlavors;
	}

	/**
	 * Supports the default flavors and the image flavor.
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return super.isDataFlavorSupported(flavor)
			|| flavor.equals(DataFlavor.imageFlavor);
	}

	/**
	 * Returns no data for the image flavor, else reverts back to the
	 * default implementation.
	 */
	public synchronized Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException, IOException {
		if (flavor.equals(DataFlavor.imageFlavor)) {
			return null;
		}
		return super.getTransferData(flavor);
	}
}
