// Stand-in for the host editor's API: the launcher: opens a project file, shows the main window
// with its menus, the tab widgets the project file enables (key tab_widgets) and starts the project
// plug-ins it enables (key project_plugins); both keys hold comma-separated class names.
package edu.stanford.smi.protege;

import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protege.plugin.ProjectPlugin;
import edu.stanford.smi.protege.widget.AbstractTabWidget;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.*;
import javax.swing.text.DefaultEditorKit;

public class Application {
    private static JFrame mainWindow;

    public static JFrame getMainWindow() {
        if (mainWindow == null) mainWindow = new JFrame();
        return mainWindow;
    }

    public static void repaint() {
        if (mainWindow != null) mainWindow.repaint();
    }

    public static void main(String[] args) throws Exception {
        // Exactly one project file argument is required here, whereas the host editor can also
        // start with no argument and then offers to open or create a project.
        if (args.length != 1) {
            System.err.println("usage: Application <project file>");
            System.exit(2);
        }
        List<Object> errors = new ArrayList<>();
        Project project = new Project(args[0], errors);
        errors.forEach(System.err::println);
        if (project.getKnowledgeBase() == null) System.exit(1);
        SwingUtilities.invokeAndWait(() -> show(project));
    }

    private static void show(Project project) {
        JFrame frame = getMainWindow();
        frame.setTitle(project.getName() + " - " + new File(project.getProjectURI()).getPath());
        JTabbedPane tabs = new JTabbedPane();
        JMenuBar bar = new JMenuBar();
        JMenu file = menu(bar, "File"), edit = menu(bar, "Edit"), proj = menu(bar, "Project"), window = menu(bar, "Window"), help = menu(bar, "Help");
        item(file, "Save", e -> {
            List<Object> errors = new ArrayList<>();
            project.save(errors);
            if (!errors.isEmpty()) JOptionPane.showMessageDialog(frame, errors.toString(), "Save failed", JOptionPane.ERROR_MESSAGE);
        });
        // Exit and closing the window end the process at once here, while the host editor first
        // asks whether to save unsaved changes.
        item(file, "Exit", e -> System.exit(0));
        edit.add(new DefaultEditorKit.CutAction()).setText("Cut");
        edit.add(new DefaultEditorKit.CopyAction()).setText("Copy");
        edit.add(new DefaultEditorKit.PasteAction()).setText("Paste");
        item(proj, "Sources...", e -> JOptionPane.showMessageDialog(frame, new JScrollPane(new JTextArea(sources(project), 12, 60))));
        item(help, "About", e -> JOptionPane.showMessageDialog(frame, "Stand-in for the host editor: project " + project.getName()));
        frame.setJMenuBar(bar);
        for (String name : names(project, "tab_widgets")) {
            try {
                AbstractTabWidget tab = (AbstractTabWidget) Class.forName(name).getDeclaredConstructor().newInstance();
                tab.setup(project);
                tab.initialize();
                tabs.addTab(tab.getLabel(), null, tab, tab.getShortDescription());
                item(window, tab.getLabel(), e -> tabs.setSelectedComponent(tab));
            } catch (Exception e) {
                System.err.println("tab widget " + name + ": " + e);
                e.printStackTrace();
            }
        }
        frame.add(tabs);
        frame.setSize(1100, 750);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        // Each plug-in class is created anew and only afterShow is called here; the host editor
        // also calls the other ProjectPlugin hooks, such as afterLoad before the window shows and
        // beforeSave, afterSave and beforeClose later.
        for (String name : names(project, "project_plugins")) {
            try {
                ((ProjectPlugin) Class.forName(name).getDeclaredConstructor().newInstance()).afterShow(project, frame);
            } catch (Exception e) {
                System.err.println("project plug-in " + name + ": " + e);
                e.printStackTrace();
            }
        }
    }

    private static String sources(Project project) {
        StringBuilder b = new StringBuilder();
        new java.util.TreeSet<>(project.getSources().stringPropertyNames())
            .forEach(k -> b.append(k).append(" = ").append(project.getSources().getString(k)).append('\n'));
        return b.toString();
    }

    private static String[] names(Project project, String key) {
        String v = project.getSources().getString(key);
        return v == null || v.isBlank() ? new String[0] : v.trim().split("\\s*,\\s*");
    }

    private static JMenu menu(JMenuBar bar, String name) { return bar.add(new JMenu(name)); }

    private static void item(JMenu menu, String name, ActionListener l) { menu.add(new JMenuItem(name)).addActionListener(l); }
}
