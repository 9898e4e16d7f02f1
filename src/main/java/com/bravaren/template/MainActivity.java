package com.bravaren.template;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.ui.NextLevelListener;
import app.ui.NoOpClickListener;
import app.ui.StartGameClickListener;

/**
 * Базовая активность главного меню.
 * Разметку задают подклассы; поверх меню лежит оверлей с подсказкой.
 */
public abstract class MainActivity extends BaseActivity {
    /** Оверлей с подсказкой */
    public View hintLayout;
    public ImageView hintImage;
    /** Открыть игру, когда оверлей закроют */
    public boolean openGameOnClose;
    /** Новая игра начата и ждёт запуска */
    public boolean pendingStart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initExtras();

        hintLayout = findViewById(R.id.tutorialBannerLayout);
        hintImage = (ImageView) findViewById(R.id.hintImage);
        if (hintLayout != null) {
            hintLayout.setVisibility(View.INVISIBLE);
            hintLayout.setOnClickListener(new NoOpClickListener(this));
        }

        View closeButton = findViewById(R.id.resumeButton);
        if (closeButton != null) {
            closeButton.setOnClickListener(new NextLevelListener(this));
        }

        View startButton = findViewById(R.id.btnPlay);
        if (startButton != null) {
            startButton.setOnClickListener(new StartGameClickListener(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPromoState();
    }

    /** Задаёт разметку; по умолчанию основную разметку меню. */
    public void initContentView() {
        setMainLayout();
    }

    public abstract void setMainLayout();

    /** Чтение параметров интента. */
    public void initExtras() {
    }

    public void showHint() {
        hintLayout.setVisibility(View.VISIBLE);
    }

    /** Закрывает оверлей, если он открыт. */
    public boolean isBackPressHandled() {
        if (hintLayout != null && hintLayout.getVisibility() == View.VISIBLE) {
            hintLayout.setVisibility(View.INVISIBLE);
            hintImage.setImageBitmap(null);
            openGameOnClose = false;
            return true;
        }
        return false;
    }

    /** Сброс состояния меню при возврате в него. */
    public void refreshPromoState() {
    }

    public void refresh() {
    }

    public void updateNotice() {
    }

    public void refreshViews() {
        refresh();
        updateNotice();
    }

    /** Новая игра: сначала подсказка, игра откроется по её закрытию. */
    public void startGame() {
        openGameOnClose = true;
        showHint();
    }

    public void prepareGameStart() {
        pendingStart = false;
    }

    public void saveState() {
        TemplateApplication.instance.saveState();
    }

    public int getTransitionDelay() {
        return 0;
    }

    /** Активность, которую открывает кнопка "Играть". */
    public Class getPlayActivityClass() {
        return TemplateApplication.instance.getGameActivityClass();
    }
}
