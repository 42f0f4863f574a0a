package com.norsabex.sdk.common.base.multitype;

/**
 * An endpoint is used to configure the one-to-many relationship between the class of data and its view binders.
 */
public interface OneToManyEndpoint<T> {

    /**
     * Registers a special {@link Linker} to associate data with a number of view binders.
     * <p>
     * The binder will be picked by this linker.
     * </p>
     * for example:
     * <pre class="prettyprint">{@code
     * public class Page {
     *     public static final int DOCUMENT = 1;
     *     public static final int EBOOK = 2;
     *
     *     public int type;
     *     // other fields
     * }
     *
     * adapter.register(Page.class)
     *     .to(
     *         new DocumentViewBinder(),
     *         new EbookViewBinder()
     *     )
     *     .withLinker((position, page) -> {
     *         switch (page.type) {
     *             case Page.DOCUMENT:
     *                 return 0;
     *             case Page.EBOOK:
     *                 return 1;
     *         }
     *     });
     * }</pre>
     *
     * @param linker used to select the binder.
     */
    void withLinker(Linker<T> linker);

    /**
     * Registers a special {@link ClassLinker} to associate data with a number of view binders.
     * <p>
     * The binder will be picked by this linker.
     * </p>
     * <pre class="prettyprint">{@code
     * public class Page {
     *     public static final int DOCUMENT = 1;
     *     public static final int EBOOK = 2;
     * }
     *
     * public class Document extends Page {}
     *
     * public class Ebook extends Page {}
     *
     * adapter.register(Page.class)
     *     .to(
     *         new DocumentViewBinder(),
     *         new EbookViewBinder()
     *     )
     *     .withClassLinker((position, page) -> {
     *         if (page instanceof Document) {
     *             return DocumentViewBinder.class;
     *         } else if (page instanceof Ebook) {
     *             return EbookViewBinder.class;
     *         } else {
     *             return null;
     *         }
     *     });
     * }</pre>
     * @param classLinker used to select the binder.
     */
    void withClassLinker(ClassLinker<T> classLinker);
}
