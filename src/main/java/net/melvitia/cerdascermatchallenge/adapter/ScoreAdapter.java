package net.melvitia.cerdascermatchallenge.adapter;

/** Declared as a field type by QuizResultFragment; the result rows are added as views there. */
public class ScoreAdapter {
}
