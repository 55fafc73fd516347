package app.display;

import app.ui.print.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows the source of the current Protege project.
 * <br><br>
 * The knowledge base is saved with the project file path cleared, the
 * resulting file is shown in a text dialog and deleted afterwards, and
 * the original project paths are restored.
 */
class ProjectSourceViewAction implements ActionListener {

	private final MainToolBar toolBar;

	ProjectSourceViewAction(MainToolBar toolBar) {
		this.toolBar = toolBar;
	}
	
	public void actionPerformed(ActionEvent e) {
		
		edu.stanford.smi.protege.model.Project project = MainToolBar.getHost(toolBar).getProtegeProject();
		if (project == null)
			return;
		
		edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase owlKB = 
			(edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase) project.getKnowledgeBase();
		edu.stanford.smi.protege.util.PropertyList projectProperties = project.getSources();
		String projFilePath = project.getProjectURI().getPath();
		String owlKBPath = projectProperties.getString(sparta(""));
		
		// temporarily replace the project file path properties
		project.setProjectFilePath("");
		projectProperties.setString(sparta(""), sparta(""));
		
		ArrayList errorList = new ArrayList();
		File tempFile = new File(sparta(""));
		
		try {
			// save the knowledge base to the temporary file
			new edu.stanford.smi.protegex.owl.jena.JenaKnowledgeBaseFactory()
				.saveKnowledgeBase(owlKB, projectProperties, errorList);
			if (!errorList.isEmpty())
				throw new IOException(String.valueOf(errorList));
			MainToolBar.getViewer(toolBar).showText(tempFile);
		} catch (Throwable t) {
			// report any failure to the user
			Dialogs.error(MainToolBar.getHost(toolBar), t);
		}

		// clean up the temp file and restore the project
		tempFile.delete();
		project.setProjectFilePath(projFilePath);
		projectProperties.setString(sparta(""), owlKBPath);
	}
	
	// decodes an XOR-encoded string literal
	private static String sparta(String str) {
		char []k = str.toCharArray();
		for (int i = 0, l = k.length; i < l; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 18; break;
			case 1: key = 85; break;
			case 2: key = 91; break;
			case 3: key = 61; break;
			default: key = 58; break;
			}
			k[i] ^= key;
		}return new String(k);
	}
}
