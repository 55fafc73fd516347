/*
 * Copies pizza.pprj and pizza.owl from stubs/examples into a test directory and opens the copy, so
 * each test changes only its own files.
 */
package uk.ac.calvidor.cs.mig.coode.owlwizard;

import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protegex.owl.model.OWLKnowledgeBase;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Opens a copy of the example OWL project of the host editor stand-in. */
public class PizzaProject {
  public static Project open(Path dir) throws Exception {
    for (String f : new String[] {"pizza.pprj", "pizza.owl"})
      Files.copy(Paths.get("stubs/examples", f), dir.resolve(f));
    List<Object> errors = new ArrayList<>();
    Project project = new Project(dir.resolve("pizza.pprj").toString(), errors);
    // Any load error fails the test setup at once with the collected messages.
    if (!errors.isEmpty()) throw new IllegalStateException(errors.toString());
    return project;
  }

  /**
   * Copying again into the same directory throws, because Files.copy does not overwrite, so call
   * open or kb once per directory.
   */
  public static OWLKnowledgeBase kb(Path dir) throws Exception {
    return (OWLKnowledgeBase) open(dir).getKnowledgeBase();
  }
}
