/*
 * Zero-argument callback that passes a stored AI config, coroutine scope, four text states and
 * content to r3.a_2.sendPrompt, choosing the user prompt by page. On the home page a fixed literal
 * prompt is sent and analysisPrompt is ignored. On every other page analysisPrompt is sent
 * instead. The preset's systemPrompt goes along in both cases, and invoke returns c3.p_2.a.
 */
package app.flash.ui;

import kotlinx.coroutines.CoroutineScope;

public final class AnalyzeAction implements p3.a_2 {
    public final Page page;
    /**
     * Only its systemPrompt is read, and it is read in both branches.
     */
    public final Preset uiState;
    public final String analysisPrompt;
    public final ai.chat.AiConfig repository;
    public final CoroutineScope scope;
    public final R.b0_2 inputText;
    public final R.b0_2 outputText;
    public final R.b0_2 sourceText;
    public final R.b0_2 resultText;
    public final String content;

    public AnalyzeAction(Page page, Preset uiState, String analysisPrompt, ai.chat.AiConfig repository, CoroutineScope scope, R.b0_2 inputText, R.b0_2 outputText, R.b0_2 sourceText, R.b0_2 resultText, String content) {
        this.page = page;
        this.uiState = uiState;
        this.analysisPrompt = analysisPrompt;
        this.repository = repository;
        this.scope = scope;
        this.inputText = inputText;
        this.outputText = outputText;
        this.sourceText = sourceText;
        this.resultText = resultText;
        this.content = content;
    }

    @Override
    public final Object invoke() {
        Page home = Page.HOME;
        Page page = this.page;
        Preset preset = this.uiState;
        ai.chat.AiConfig aiConfig = this.repository;
        CoroutineScope coroutineScope = this.scope;
        R.b0_2 mutableState = this.inputText;
        R.b0_2 mutableState2 = this.outputText;
        R.b0_2 mutableState3 = this.sourceText;
        R.b0_2 mutableState4 = this.resultText;
        String content = this.content;
        // Compared by reference with the Page.HOME constant, so even a non-empty analysisPrompt is
        // never used on the home page.
        if (page == home) {
            r3.a_2.sendPrompt(aiConfig, coroutineScope, mutableState, mutableState2, mutableState3, mutableState4, content, preset.systemPrompt, "请分析");
        } else {
            r3.a_2.sendPrompt(aiConfig, coroutineScope, mutableState, mutableState2, mutableState3, mutableState4, content, preset.systemPrompt, this.analysisPrompt);
        }
        return c3.p_2.a;
    }
}
