package app.display;

import app.ui.resources.registry.ClassRegistry;

import com.nwoods.jgo.JGoDocument;
import com.nwoods.jgo.JGoLayer;
import com.nwoods.jgo.JGoNode;
import com.nwoods.jgo.JGoObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class UnusedDiagramDocument extends JGoDocument {
	private JGoLayer mainLayer = null;
	private JGoLayer instanceLayer = null;
	private JGoLayer inheritanceLayer = null;
	private JGoLayer slotRefLayer = null;
	private JGoLayer rstRefLayer = null;
	private JGoLayer relationLayer = null;
	private ClassRegistry registry = new ClassRegistry();
    private DisplayConfig configuration = DisplayConfig.getCurrentConfig();
    private NameGenerator classNameGenerator = new NameGenerator();
    public UnusedDiagramDocument() {
		initialize();
	}
	private void initialize() {
		setMaintainsPartID(true);
		relationLayer = getFirstLayer();
		rstRefLayer = addLayerAfter(relationLayer);
		slotRefLayer = addLayerAfter(rstRefLayer);
		inheritanceLayer = addLayerAfter(slotRefLayer);
		instanceLayer = addLayerAfter(inheritanceLayer);
		mainLayer = addLayerAfter(instanceLayer);
		setDocumentSize(1600, 1200);
	}
    public ClassRegistry getRegistry() {
        return registry;
    }
    public NameGenerator getClassNameGenerator() {
        return classNameGenerator;
    }
    public DisplayConfig getConfiguration() {
        return configuration;
    }
    public void setConfiguration(DisplayConfig configuration) {
        this.configuration = configuration;
    }
    public boolean isAvoidable(JGoObject obj) {
		if ((obj instanceof JGoNode) && obj.isVisible())
			return true;
		else
			return false;
	}
	public JGoLayer getMainLayer() {
		return mainLayer;
	}
	public JGoLayer getInstanceLayer() {
		return instanceLayer;
	}
	public JGoLayer getInheritanceLayer() {
		return inheritanceLayer;
	}
	public JGoLayer getSlotRefLayer() {
		return slotRefLayer;
	}
	public JGoLayer getRstRefLayer() {
		return rstRefLayer;
	}
	public JGoLayer getRelationLayer() {
		return relationLayer;
	}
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
