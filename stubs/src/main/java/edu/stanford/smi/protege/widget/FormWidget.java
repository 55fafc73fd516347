// Stand-in for the host editor's API: the form of a class: one slot widget per slot (the name and
// type slots, the template slots, and for an instance every slot holding a value). The project
// file chooses a widget class with the key widget.<class name>.<slot name>; otherwise the value type does.
package edu.stanford.smi.protege.widget;

import edu.stanford.smi.protege.event.WidgetEvent;
import edu.stanford.smi.protege.event.WidgetListener;
import edu.stanford.smi.protege.model.*;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.*;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class FormWidget extends JPanel implements ClsWidget {
    private final Cls cls;
    private final Instance instance;
    private final Map<Slot, SlotWidgetPanel> widgets = new LinkedHashMap<>();
    private final List<WidgetListener> listeners = new ArrayList<>();

    public FormWidget(Project project, Cls cls, Instance instance) {
        super(new GridBagLayout());
        this.cls = cls;
        this.instance = instance;
        KnowledgeBase kb = cls.getKnowledgeBase();
        Collection<Object> slots = new LinkedHashSet<>(List.of(kb.getSlot(":NAME"), kb.getSlot(":DIRECT-TYPE")));
        slots.addAll(instance == null ? cls.getTemplateSlots() : instance.getOwnSlots());
        for (Object o : slots) {
            Slot s = (Slot) o;
            String name = project.getSources().getString("widget." + cls.getName() + "." + s.getName());
            SlotWidgetPanel w;
            try {
                w = name == null ? defaultWidget(s) : (SlotWidgetPanel) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make slot widget " + name, e);
            }
            w.setup(s);
            w.setInstance(instance);
            widgets.put(s, w);
            // Slot widgets fill a fixed two-column grid in slot order here, unlike the host
            // editor's forms, where the user can move and resize each slot widget and the layout
            // is kept with the project.
            add(w, new GridBagConstraints(widgets.size() % 2 == 1 ? 0 : 1, (widgets.size() - 1) / 2, 1, 1, 1, 0,
                GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(3, 3, 3, 3), 0, 0));
        }
        add(new JPanel(), new GridBagConstraints(0, widgets.size(), 2, 1, 1, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    private static SlotWidgetPanel defaultWidget(Slot s) {
        ValueType t = s.getValueType();
        if (t == ValueType.BOOLEAN) return new CheckBoxWidget();
        if (s.getAllowsMultipleValues()) return t == ValueType.CLS ? new ClsListWidget() : new InstanceListWidget();
        return t == ValueType.INSTANCE ? new ComboBoxWidget() : t == ValueType.CLS ? new InstanceFieldWidget() : new TextComponentWidget();
    }

    public SlotWidget getSlotWidget(Slot slot) { return widgets.get(slot); }

    public String getLabel() {
        return instance == null ? cls.getBrowserText() : instance.getBrowserText() + " (" + cls.getBrowserText() + ")";
    }

    /** Listeners hear of label changes: renames of the shown instance. */
    public void addWidgetListener(WidgetListener listener) {
        if (listeners.isEmpty() && instance != null)
            cls.getKnowledgeBase().addFrameListener(e -> {
                if (e.getFrame() == instance) new ArrayList<>(listeners).forEach(l -> l.labelChanged(new WidgetEvent(this)));
            });
        listeners.add(listener);
    }

    public void highlightSlot(Slot slot, Color color) {
        if (widgets.containsKey(slot)) widgets.get(slot).setBorder(BorderFactory.createLineBorder(color, 2));
    }
}
