/*
 * Stand-in host for javadoc's old doclet API: the doclet that JDK 17's own javadoc loads
 * (-doclet com.ralmevex.stubs.DocletHost). It hands ExtractTestTags, written for the old API, what
 * javadoc parsed, through the com.sun.javadoc stand-in. javadoc still parses sources and comments.
 */
package com.ralmevex.stubs;

import com.ralmevex.test.ExtractTestTags;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Tag;
import com.sun.source.doctree.BlockTagTree;
import com.sun.source.doctree.DocCommentTree;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.NestingKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.ElementFilter;
import javax.tools.Diagnostic;

import jdk.javadoc.doclet.Doclet;
import jdk.javadoc.doclet.DocletEnvironment;
import jdk.javadoc.doclet.Reporter;

public class DocletHost implements Doclet
{
	// Every -d occurrence, in the old API's form {"-d", path}, so ExtractTestTags can refuse two
	private final List<String[]> options = new ArrayList<>();
	private Reporter reporter;
	private DocletEnvironment environment;

	@Override
	public void init(Locale locale, Reporter reporter)
	{
		this.reporter = reporter;
	}

	@Override
	public String getName()
	{
		return "ExtractTestTags";
	}

	@Override
	public Set<? extends Option> getSupportedOptions()
	{
		return Set.of(new DestinationOption());
	}

	@Override
	public SourceVersion getSupportedSourceVersion()
	{
		return SourceVersion.latest();
	}

	@Override
	public boolean run(DocletEnvironment environment)
	{
		this.environment = environment;
		Root root = new Root();
		return ExtractTestTags.validOptions(root.options(), root) && ExtractTestTags.start(root);
	}

	private ElementDoc[] included(List<? extends Element> elements)
	{
		return elements.stream().filter(environment::isIncluded).map(ElementDoc::new).toArray(ElementDoc[]::new);
	}

	private class Root implements RootDoc
	{
		/**
		 * Only the -d occurrences recorded by DestinationOption come back here, whereas the old
		 * API's options() also carried the other command-line options.
		 */
		public String[][] options()
		{
			return options.toArray(new String[0][]);
		}

		public ClassDoc[] classes()
		{
			// Nested classes are reached through innerClasses()
			return included(ElementFilter.typesIn(environment.getIncludedElements()).stream()
					.filter(type -> type.getNestingKind() == NestingKind.TOP_LEVEL).collect(Collectors.toList()));
		}

		public void printError(String msg)
		{
			reporter.print(Diagnostic.Kind.ERROR, msg);
		}
	}

	// One adapter for classes and their members; toString() is javadoc's, the qualified name for a class
	private class ElementDoc implements ClassDoc, FieldDoc, MethodDoc, ConstructorDoc
	{
		private final Element element;

		ElementDoc(Element element)
		{
			this.element = element;
		}

		public Tag[] tags()
		{
			DocCommentTree comment = environment.getDocTrees().getDocCommentTree(element);
			if (comment == null)
			{
				return new Tag[0];
			}
			return comment.getBlockTags().stream().map(tree -> new BlockTag((BlockTagTree) tree)).toArray(Tag[]::new);
		}

		public String name()
		{
			Element named = element.getKind() == ElementKind.CONSTRUCTOR ? element.getEnclosingElement() : element;
			return named.getSimpleName().toString();
		}

		public ClassDoc containingClass()
		{
			Element enclosing = element.getEnclosingElement();
			return enclosing instanceof TypeElement ? new ElementDoc(enclosing) : null;
		}

		public FieldDoc[] fields()
		{
			return included(ElementFilter.fieldsIn(element.getEnclosedElements()));
		}

		public ConstructorDoc[] constructors()
		{
			return included(ElementFilter.constructorsIn(element.getEnclosedElements()));
		}

		public MethodDoc[] methods()
		{
			return included(ElementFilter.methodsIn(element.getEnclosedElements()));
		}

		public ClassDoc[] innerClasses()
		{
			return included(ElementFilter.typesIn(element.getEnclosedElements()));
		}

		public String toString()
		{
			return element.toString();
		}
	}

	private static class BlockTag implements Tag
	{
		private final BlockTagTree tree;

		BlockTag(BlockTagTree tree)
		{
			this.tree = tree;
		}

		public String name()
		{
			return "@" + tree.getTagName();
		}

		public String text()
		{
			// The tree prints as "@name text"
			return tree.toString().substring(name().length()).trim();
		}
	}

	private class DestinationOption implements Option
	{
		public int getArgumentCount()
		{
			return ExtractTestTags.optionLength("-d") - 1;
		}

		public String getDescription()
		{
			return "path of the test coverage matrix CSV";
		}

		public Option.Kind getKind()
		{
			return Option.Kind.STANDARD;
		}

		public List<String> getNames()
		{
			return List.of("-d");
		}

		public String getParameters()
		{
			return "<file>";
		}

		public boolean process(String option, List<String> arguments)
		{
			List<String> opt = new ArrayList<>(arguments);
			opt.add(0, option);
			options.add(opt.toArray(new String[0]));
			return true;
		}
	}
}
